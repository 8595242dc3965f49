/*
 * Sells in-app products through Google Play Billing and reports each purchase outcome back to the
 * game's native code. A lazily created singleton owns one BillingClient: onInit or onStart
 * connects, a successful setup queries product details into productMap, and a disconnect triggers
 * a bounded number of reconnects. Native code calls jniOnPay, which moves to the UI thread, looks
 * up the cached ProductDetails and launches the billing flow, with iapProduct holding the product
 * in flight and blocking a second purchase. Play's purchase update is checked against the nested
 * SecurityTool's signature rules, then consumed for in-app products or acknowledged otherwise, and
 * the result is posted to the GL thread through nativePurchaseCallback, which also clears
 * iapProduct.
 */
package org.cocos2dx.cpp;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IapManager extends ManagerHelper {
    public static final String TAG = "IapManager";
    private static IapManager m_instance = null;

    /**
     * Synchronized so that first calls arriving from the JNI side and the UI thread still create
     * only one instance. The lock guards creation only, not the billing state.
     */
    public static synchronized IapManager Instance(){
        if(m_instance == null){
            m_instance = new IapManager();
        }
        return m_instance;
    }

    static final String SKU_GOLD5000 = "com.zangames.paopaolong2017001";
    static final String SKU_GOLD40000 = "com.zangames.paopaolong2017002";
    static final String SKU_GOLD60000 = "com.zangames.paopaolong2017003";
    static final String SKU_GOLD150000 = "com.zangames.paopaolong2017004";
    static final String SKU_GOLD_PACKAGE = "com.zangames.paopaolong2017005";
    static final String SKU_RESURRECTION = "com.zangames.paopaolong2017006";
    static final String SKU_PROP_PACKAGE = "com.zangames.paopaolong2017007";
    static final String SKU_STARTER_PACKAGE = "com.zangames.paopaolong2017008";

    /**
     * The ids onQuery asks Play about. Only products listed here can land in productMap, so only
     * they can be bought through onPurchase.
     */
    static final String[] INAPP_SKUS = {
            "com.zangames.paopaolong2017001",
            "com.zangames.paopaolong2017002",
            "com.zangames.paopaolong2017003",
            "com.zangames.paopaolong2017004",
            "com.zangames.paopaolong2017005",
            "com.zangames.paopaolong2017006",
            "com.zangames.paopaolong2017007",
            "com.zangames.paopaolong2017008"
    };
    static final String[] SUBSCRIPTION_SKUS = {
    };
    static final String[] AUTO_CONSUME_SKUS = {
            "com.zangames.paopaolong2017001",
            "com.zangames.paopaolong2017002",
            "com.zangames.paopaolong2017003",
            "com.zangames.paopaolong2017004",
            "com.zangames.paopaolong2017005",
            "com.zangames.paopaolong2017006",
            "com.zangames.paopaolong2017007",
            "com.zangames.paopaolong2017008"
    };
    /**
     * Keyed by product id. It is filled by onQuery's callback and read by obtainProduct, so it
     * stays empty until the first successful query answers, and onPurchase reports "Product not
     * found" before then.
     */
    private final HashMap<String, ProductDetails> productMap = new HashMap<>();

    private BillingClient billingClient = null;

    /**
     * Product of the purchase in flight. It is set in onPurchase and cleared by the String
     * overload of onPurchaseCallback. While it is null, the ProductDetails overload drops every
     * report.
     */
    ProductDetails iapProduct = null;
    /**
     * Reconnect attempts made since the last SUCCESS or endConnect, both of which reset it to 0.
     */
    private int retryConnect = 0;
    // Config.State: NONE idle, INIT connecting, SUCCESS connected, FAILED disconnected, ERROR setup
    // failed
    private int connectState = Config.State.NONE;
    private static final int RETRY_CONNECT_MAX = 3;

    /**
     * Turns a billing response code into a short label and logs it. Codes not listed, for example
     * NETWORK_ERROR, give "Unknown".
     */
    public String billingMessage(int responseCode) {
        String message = "";
        switch (responseCode) {
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                message = "Feature not supported";
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                message = "Service disconnected";
                break;
            case BillingClient.BillingResponseCode.OK:
                message = "Ok";
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                message = "User canceled";
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                message = "Service unavailable";
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                message = "Billing unavailable";
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                message = "Item unavailable";
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                message = "Developer error";
                break;
            case BillingClient.BillingResponseCode.ERROR:
                message = "Error";
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                message = "Item already owned";
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                message = "Item not owned";
                break;
            default:
                message = "Unknown";
                break;
        }
        onLog(TAG,"billingMessage: " + message);
        return message;
    }

    /**
     * Only acts when a client exists. It returns to idle (NONE) and resets the counter, so
     * needRetryConnect stays false until onConnect runs again.
     */
    void endConnect() {
        if (billingClient != null) {
            billingClient.endConnection();
            // Dropping the reference makes the next obtainBillingClient build a new client instead
            // of reusing the ended one.
            billingClient = null;
            connectState = Config.State.NONE;
            retryConnect = 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        onLog(TAG,"onActivityResult");
    }

    /**
     * Registered on every client this class builds. Play calls it with the outcome of each flow
     * started by onPay.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            int responseCode = billingResult.getResponseCode();
            // OK with a null list sends no callback. Cancel maps to CANCLE. Any other code maps to
            // FAILED with the code appended, e.g. code 5 gives "error-5".
            if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                // Each purchase in the list is handled against iapProduct, because
                // onHandlePurchase takes the product type and the reported product from it rather
                // than from the purchase.
                for (Purchase purchase : purchases) {
                    onHandlePurchase(purchase);
                }
            } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                onPurchaseCallback(iapProduct, Config.State.CANCLE, "User Canceled");
            } else {
                onPurchaseCallback(iapProduct, Config.State.FAILED, "error-" + responseCode);
            }
        }
    };

    /**
     * Implemented on the native side. This class calls it only through runOnGLThread, so native
     * code receives results on its GL thread.
     */
    public static native void nativePurchaseCallback(String sku, int state, String msg);

    /**
     * Clearing iapProduct first frees the single purchase slot for every state, including ones not
     * forwarded. The forward is dropped silently when mActivity is null, because runOnGLThread
     * does nothing then.
     */
    public void onPurchaseCallback(String sku, int state, String msg) {
        onLog(TAG,"onPurchaseCallback::sku:: " + sku + "state: " + state + "msg:: " + msg);
        iapProduct = null;
        // States reaching native: FAILED error, SUCCESS, CANCLE user cancelled, ERROR refused
        // before any billing flow started.
        if(state == Config.State.FAILED || state == Config.State.SUCCESS
                || state == Config.State.CANCLE || state == Config.State.ERROR) {
            runOnGLThread(() -> nativePurchaseCallback(sku, state, msg));
        }
    }

    /**
     * Used by the billing callbacks, which all pass iapProduct itself. It returns early when no
     * purchase is in flight, otherwise it hands the product id on to the String overload.
     */
    public void onPurchaseCallback(ProductDetails productDetails, int state, String msg) {
        if (iapProduct == null) {
            return;
        }
        String sku = iapProduct.getProductId();
        if (productDetails.getProductId() != sku) {
            return;
        }
        onPurchaseCallback(sku, state, msg);
    }

    public static void jniOnPay(String sku) {
        // Native code can call this from any thread. The purchase is moved to the UI thread
        // because launchBillingFlow needs the activity, and it is dropped without a callback if
        // mActivity is still null.
        Instance().runOnUiThread(() -> Instance().onPurchase(sku));
    }
    /**
     * Same UI-thread hop as jniOnPay.
     */
    public static void jniRefreshVip(){Instance().runOnUiThread(() -> Instance().refreshVip());}

    public void refreshVip()
    {

    }

    /**
     * Starts a billing flow only when connected, idle and the product is cached. Each refusal
     * reports ERROR with the requested id, so native code always gets an answer.
     */
    public void onPurchase(String sku) {
        if (isConnected()) {
            onLog(TAG,"onPurchase::isReady" + sku);
            // Only one purchase runs at a time. A non-null iapProduct means a flow is in progress,
            // so a second request gets ERROR at once.
            if (iapProduct == null) {
                // Null when the product query has not answered yet or the id is not in INAPP_SKUS.
                iapProduct = obtainProduct(sku);
                if (iapProduct != null) {
                    onPay(iapProduct);
                } else {
                    onPurchaseCallback(sku, Config.State.ERROR, "Product not found");
                }
            } else {
                onPurchaseCallback(sku, Config.State.ERROR, "Billing processing");
            }
        } else {
            // The caller gets ERROR immediately. A reconnect may be started, but this purchase
            // is not replayed after it.
            onPurchaseCallback(sku, Config.State.ERROR, "Not connected");
            onRetryConnect();
        }
    }

    /**
     * Wraps the single product in a one-item list, as BillingFlowParams expects. The purchase
     * outcome arrives later through purchasesUpdatedListener, not from this call.
     */
    public void onPay(final ProductDetails productDetails) {

        BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build();

        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<BillingFlowParams.ProductDetailsParams>();
        productDetailsParamsList.add(productDetailsParams);

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        // Needs a non-null billingClient and mActivity. onPurchase calls this only in SUCCESS,
        // which is reached only after onConnect has a client.
        billingClient.launchBillingFlow(mActivity, billingFlowParams);
    }

    public boolean isConnected(){
        return connectState == Config.State.SUCCESS;
    }

    public boolean isConnecting(){
        return connectState == Config.State.INIT;
    }

    /**
     * A null client, as after endConnect or before any connect, never retries.
     */
    public boolean needRetryConnect(){
        if (billingClient == null) {
            return false;
        }
        if(connectState != Config.State.FAILED) {
            return false;
        }
        // Retry only from FAILED and while the counter is at most 3. The counter goes up before
        // each attempt, so values 0..3 allow 4 attempts and the fifth is refused. ERROR (setup
        // failed) never passes this check.
        return retryConnect <= RETRY_CONNECT_MAX;
    }

    /**
     * Checks the purchase's original JSON against its signature with SecurityTool. An empty JSON
     * or signature gives false.
     */
    public boolean isSignatureValid(@NonNull Purchase purchase) {
        return SecurityTool.verifyPurchase(purchase.getOriginalJson(), purchase.getSignature());
    }

    /**
     * Built on the application context rather than the activity itself. It returns null when there
     * is no client yet and mActivity is null.
     */
    BillingClient obtainBillingClient() {
        if (billingClient == null && mActivity != null) {
            billingClient = BillingClient.newBuilder(mActivity.getApplicationContext())
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases()
                    .build();
        }
        return billingClient;
    }

    public int obtainConnectState() {
        return connectState;
    }

    /**
     * Precondition: a client must already exist (from onStart) or mActivity must be set, or
     * obtainBillingClient yields null and startConnection throws. INIT is set before the handshake
     * so isConnecting is true while it runs.
     */
    public void onConnect() {
        billingClient = obtainBillingClient();
        setConnectState(Config.State.INIT);
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                onLog(TAG,"onBillingServiceDisconnected");
                // FAILED must be set before onRetryConnect, since needRetryConnect allows a retry
                // only from FAILED.
                setConnectState(Config.State.FAILED);
                onRetryConnect();
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                onLog(TAG,"onBillingSetupFinished::" + billingResult.getResponseCode());
                // On OK, SUCCESS resets the retry counter and onQuery reloads the products. Any
                // other code leaves the state at ERROR, from which onRetryConnect never
                // reconnects.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    setConnectState(Config.State.SUCCESS);
                    onQuery();
                } else {
                    setConnectState(Config.State.ERROR);
                }
            }
        });
    }

    /**
     * Relies on iapProduct having been set by onPurchase before the flow started, since both the
     * type switch and the reports read it.
     */
    public void onHandlePurchase(Purchase purchase) {
        // The signature is checked against the embedded key before anything else. A purchase that
        // fails is neither consumed nor acknowledged and is reported as FAILED.
        if (!isSignatureValid(purchase)) {
            onPurchaseCallback(iapProduct, Config.State.FAILED, "Invalid signature");
            return;
        }
        // onQuery asks for every product as INAPP, so with the lists shown the consume path is
        // taken.
        String type = iapProduct.getProductType();

        switch (type) {
            case BillingClient.ProductType.INAPP:
                handleInApp(purchase);
                break;
            case BillingClient.ProductType.SUBS:
            default:
                handleSubs(purchase);
                break;
        }
    }

    void handleSubs(Purchase purchase) {
        // Only a PURCHASED purchase that has not yet been acknowledged is acknowledged. A pending
        // or already acknowledged purchase sends no report from here.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
    }

    /**
     * Shared by every acknowledgement. OK reports SUCCESS, any other code reports FAILED with the
     * code, for example code 6 gives "error-6".
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
            int responseCode = billingResult.getResponseCode();
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                onPurchaseCallback(iapProduct, Config.State.SUCCESS, "ok");
            } else {
                onPurchaseCallback(iapProduct, Config.State.FAILED, "error-" + responseCode);
            }
        }
    };

    /**
     * In-app purchases are consumed whatever their purchase state, so the same product can be
     * bought again. A successful consume is reported as SUCCESS.
     */
    void handleInApp(Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    onPurchaseCallback(iapProduct, Config.State.SUCCESS, "ok");
                } else {
                    onPurchaseCallback(iapProduct, Config.State.FAILED, "error-" + responseCode);
                }
            }
        };
        // Consumes asynchronously. The listener above reports through the ProductDetails overload,
        // so the report needs iapProduct to still be set.
        billingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

    /**
     * put replaces an earlier entry with the same id, so each repeated query refreshes the cached
     * details.
     */
    void updateProductMap(ProductDetails detail) {
        String productId = detail.getProductId();
        productMap.put(productId, detail);
        onLog(TAG,productId + "::" + detail.getName());
    }

    /**
     * Sends one INAPP entry per id in INAPP_SKUS in a single async request. It runs after every
     * successful setup, so each reconnect refreshes productMap.
     */
    public void onQuery() {

        List<QueryProductDetailsParams.Product> skuList = new ArrayList<>();

        for (String sku : INAPP_SKUS) {
            skuList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(sku)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build());
            onLog(TAG,"onQuery::" + sku);
        }

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(skuList)
                        .build();

        ProductDetailsResponseListener productDetailsResponseListener =
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(
                            BillingResult billingResult,
                            List<ProductDetails> productDetailsList) {
                        // process returned productDetailsList
                        onLog(TAG,"onProductDetailsResponse::" + billingResult.getResponseCode() + "====" + productDetailsList.size());
                        // Ids Play does not return are simply absent from the map, and
                        // obtainProduct then returns null for them.
                        for (ProductDetails productDetails : productDetailsList) {
                            updateProductMap(productDetails);
                        }
                    }
                };

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, productDetailsResponseListener);

    }

    /**
     * Returns the cached details or null for an id that was never returned by the query.
     */
    ProductDetails obtainProduct(String skuId) {
        if (productMap.containsKey(skuId)) {
            return productMap.get(skuId);
        }
        return null;
    }

    /**
     * Reaching SUCCESS resets the retry counter, so a later disconnect gets the full retry budget
     * again.
     */
    public void setConnectState(int state) {
        connectState = state;
        if(connectState == Config.State.SUCCESS){
            retryConnect = 0;
        }
    }

    public void onRetryConnect() {
        // Called after a disconnect and when onPurchase finds no connection. From NONE, INIT or
        // ERROR it only logs, so a purchase made while never connected does not start a
        // connection.
        onLog(TAG,"onRetryConnect::"+retryConnect+"::"+connectState);
        if (needRetryConnect()) {
            // Counted before the attempt, so the counter equals the number of attempts made since
            // the last reset.
            retryConnect++;
            onConnect();
        }
    }

    @Override
    protected void onPause() {
        onLog(TAG,"onPause");
    }

    @Override
    protected void onResume() {
        onLog(TAG,"onResume");
    }

    @Override
    protected void onDestroy() {
        // Ends and drops the client and resets the state and counter, so a later onInit starts
        // from a fresh client.
        endConnect();
        onLog(TAG,"onDestroy");
    }

    /**
     * Lets billing connect from an Application before any activity exists. It does nothing once a
     * client exists, and onConnect then reuses this client through obtainBillingClient.
     */
    public void onStart(Application application) {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(application)
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases()
                    .build();
            onConnect();
        }
    }

    @Override
    public void onInit(AppActivity activity) {
        // super stores mActivity first, since obtainBillingClient and the later billing flows read
        // it.
        super.onInit(activity);
        onConnect();
        onLog(TAG,"onInit");
    }

    /**
     * Static helper that checks a purchase's signed JSON against its base64 signature with an
     * embedded RSA public key in X.509 form, using SHA1withRSA.
     */
    public static class SecurityTool {

        private static final String TAG = "IABUtil/Security";

        private static final String KEY_FACTORY_ALGORITHM = "RSA";
        private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

        /**
         * Decoded again on every verifyPurchase call. Nothing caches the resulting key.
         */
        private static final String BASE_64_ENCODED_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgEjmhDhdqRTTnBXIQorq5Il8HuSCd6hjIQQMOkQe5jTz382aTJE2Txm2o3Er4NWq94oqtgh6Gi/nJQx4DtvBSUzbJxkzXt5TdUk5ZTvETsVDlDJMwEyj1uIrx6nNiOZpqj/09+lJpxEnfRXZTq+7bT+q2c9xos1B8iaok2/kEvYyt9UCXjND2qtVVk/Y6kVxaInKEr89oY2j9fMNIkRGI17kPArui8WaTO7J79nchgLaDFbz8dpObguC9Py/zeFweARqXK/JOvOcuLNyrsvVctP2MfmnoDnoM2GZqKJThDh2nccWTF3CE78kE9zgthqL8xT9CmZiP57bBwll7tKTqQIDAQAB";

        /**
         * Base64-decodes the key and builds an RSA public key from X.509 bytes. A bad key spec
         * becomes an IOException, which verifyPurchase turns into false. A missing RSA algorithm
         * becomes an unchecked exception instead.
         */
        private static PublicKey generatePublicKey(String encodedPublicKey) throws IOException {
            try {
                byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
                KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
                return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
            } catch (NoSuchAlgorithmException e) {

                throw new RuntimeException(e);
            } catch (InvalidKeySpecException e) {

                String msg = "Invalid key specification: " + e;
                Log.w(TAG, msg);
                throw new IOException(msg);
            }
        }

        /**
         * Verifies that the signature from the server matches the computed
         * signature on the data. Returns true if the data is correctly signed.
         *
         * @param publicKey public key
         * @param signedData signed data
         * @param signature signature
         * @return true if the data and signature match
         */
        private static Boolean verify(PublicKey publicKey, String signedData, String signature)
        {

            byte[] signatureBytes;
            try {
                // Malformed base64 in the signature gives false instead of propagating an
                // exception.
                signatureBytes = Base64.decode(signature, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "Base64 decoding failed.");
                return false;
            }
            try {
                Signature signatureAlgorithm = Signature.getInstance(SIGNATURE_ALGORITHM);
                signatureAlgorithm.initVerify(publicKey);
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                signatureAlgorithm.update(signedData.getBytes());
                if (!signatureAlgorithm.verify(signatureBytes)) {
                    Log.w(TAG, "Signature verification failed...");
                    return false;
                }
                return true;
            } catch (NoSuchAlgorithmException e) {

                throw new RuntimeException(e);
            } catch (InvalidKeyException e) {
                Log.e(TAG, "Invalid key specification.");
            } catch (SignatureException e) {
                Log.e(TAG, "Signature exception.");
            }
            // Reached after an InvalidKeyException or SignatureException has been logged, so both
            // count as a failed check.
            return false;
        }

        /**
         * Verifies that the signature from the server matches the computed
         * signature on the data. Returns true if the data is correctly signed.
         *
         * @param signedData the signed JSON string (signed, not encrypted)
         * @param signature the signature for the data, signed with the private key
         */

        public static boolean verifyPurchase(String signedData, String signature)
        {
            // TextUtils.isEmpty treats null as empty, so a null JSON or signature also fails here
            // before any key work.
            if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(BASE_64_ENCODED_PUBLIC_KEY)
                    || TextUtils.isEmpty(signature))
            {
                Log.w(TAG, "Purchase verification failed: missing data.");
                return false;
            }

            try {
                // A key that cannot be parsed gives false, so every purchase then fails
                // verification.
                PublicKey key = generatePublicKey(BASE_64_ENCODED_PUBLIC_KEY);
                return verify(key, signedData, signature);
            } catch (IOException e) {
                Log.e(TAG, "Error generating PublicKey from encoded key: " + e.getMessage());
                return false;
            }
        }
    }

}
