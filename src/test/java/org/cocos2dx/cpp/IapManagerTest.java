/*
 * Tests IapManager's purchase flow against a BillingClient that cancels every flow unless
 * setPurchaseToDeliver queued a purchase. Results reach the native side as
 * nativePurchaseCallback(product, code, message). These tests expect code 1 for success, 2 for a
 * canceled flow, 3 for a refusal before any flow starts and 0 for a failure after one. The consume
 * and acknowledge paths are called directly with iapProduct set by hand, because the test
 * signature never passes the check.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.cocos2dx.cpp.nativeside.NativeCalls;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class IapManagerTest extends ActivityTestBase {
    private static final String SKU = IapManager.SKU_GOLD5000;

    /**
     * Builds purchase JSON for SKU with the given token, state and acknowledged flag, signed with
     * a fixed string that verifyPurchase refuses.
     */
    private static Purchase purchase(String token, int state, boolean acknowledged) throws Exception {
        return new Purchase("{\"productId\":\"" + SKU + "\",\"purchaseToken\":\"" + token
                + "\",\"purchaseState\":" + state + ",\"acknowledged\":" + acknowledged + "}", "c2lnbmF0dXJl");
    }

    @Test
    public void payingAnswersUnpaidAndAnotherPurchaseMayFollow() {
        for (String sku : IapManager.INAPP_SKUS) {
            assertNotNull(IapManager.Instance().obtainProduct(sku));
        }
        // Two pays in a row each get 2, User Canceled, so a canceled flow no longer counts as in
        // flight.
        IapManager.jniOnPay(SKU);
        idle();
        IapManager.jniOnPay(SKU);
        idle();
        assertEquals(Collections.nCopies(2, "nativePurchaseCallback(" + SKU + ", 2, User Canceled)"), NativeCalls.calls);
    }

    @Test
    public void purchasesAreRefusedWhenUnknownInFlightOrNotConnected() {
        // An unknown product, a pay while the first is in flight, and a pay while the state is 0
        // are each refused with 3. Only the first three calls are checked, because the first
        // flow's cancel arrives after idle.
        IapManager.jniOnPay("unknown.product");
        IapManager.jniOnPay(SKU);
        IapManager.jniOnPay(SKU);
        IapManager.Instance().setConnectState(0);
        IapManager.jniOnPay(SKU);
        assertTrue(IapManager.Instance().isConnecting());
        idle();
        assertTrue(IapManager.Instance().isConnected());
        assertEquals(Arrays.asList("nativePurchaseCallback(unknown.product, 3, Product not found)",
                "nativePurchaseCallback(" + SKU + ", 3, Billing processing)",
                "nativePurchaseCallback(" + SKU + ", 3, Not connected)"), NativeCalls.calls.subList(0, 3));
    }

    @Test
    public void reconnectsAtMostFourTimesInARowAndNeverAfterSetupFailed() {
        IapManager iap = IapManager.Instance();
        // Four retries in a row each start connecting; the fifth leaves the state at 0.
        for (int attempt = 1; attempt <= 4; attempt++) {
            iap.setConnectState(0);
            iap.onRetryConnect();
            assertTrue(iap.isConnecting());
        }
        iap.setConnectState(0);
        iap.onRetryConnect();
        assertEquals(0, iap.obtainConnectState());

        // Passing through state 1 resets the run, so retrying works again; state 3 is never
        // retried.
        iap.setConnectState(1);
        iap.setConnectState(0);
        iap.onRetryConnect();
        assertTrue(iap.isConnecting());

        iap.setConnectState(3);
        iap.onRetryConnect();
        assertEquals(3, iap.obtainConnectState());
    }

    @Test
    public void deliveredPurchaseFailsTheSignatureCheckAndIsNotConsumed() throws Exception {
        IapManager iap = IapManager.Instance();
        BillingClient.setPurchaseToDeliver(purchase("token-1", Purchase.PurchaseState.PURCHASED, false));
        // The delivered purchase fails the signature check. It is reported as 0, Invalid
        // signature, and its token stays unconsumed.
        IapManager.jniOnPay(SKU);
        idle();
        assertEquals(Arrays.asList("nativePurchaseCallback(" + SKU + ", 0, Invalid signature)"), NativeCalls.calls);

        // Behind the check: the delivered token is still there to consume, a made-up one is not.
        NativeCalls.calls.clear();
        iap.iapProduct = iap.obtainProduct(SKU);
        iap.handleInApp(purchase("token-1", Purchase.PurchaseState.PURCHASED, false));
        idle();
        iap.iapProduct = iap.obtainProduct(SKU);
        // A token the client never delivered is refused with ITEM_NOT_OWNED, 8, which is reported
        // as error-8.
        iap.handleInApp(purchase("token-never-delivered", Purchase.PurchaseState.PURCHASED, false));
        idle();
        assertEquals(Arrays.asList("nativePurchaseCallback(" + SKU + ", 1, ok)",
                "nativePurchaseCallback(" + SKU + ", 0, error-8)"), NativeCalls.calls);
    }

    @Test
    public void onlyPurchasedUnacknowledgedSubscriptionsAreAcknowledged() throws Exception {
        IapManager iap = IapManager.Instance();
        BillingClient.setPurchaseToDeliver(purchase("token-2", Purchase.PurchaseState.PURCHASED, false));
        IapManager.jniOnPay(SKU);
        idle();
        // Drops the Invalid signature answer from the pay that made token-2 known to the client.
        NativeCalls.calls.clear();
        iap.iapProduct = iap.obtainProduct(SKU);
        // Pending and already acknowledged purchases produce no call. Only a purchased,
        // unacknowledged one is acknowledged and reported as 1, ok.
        iap.handleSubs(purchase("token-2", Purchase.PurchaseState.PENDING, false));
        iap.handleSubs(purchase("token-2", Purchase.PurchaseState.PURCHASED, true));
        idle();
        assertTrue(NativeCalls.calls.isEmpty());
        iap.handleSubs(purchase("token-2", Purchase.PurchaseState.PURCHASED, false));
        idle();
        assertEquals(Arrays.asList("nativePurchaseCallback(" + SKU + ", 1, ok)"), NativeCalls.calls);
    }

    @Test
    public void verifyPurchaseRefusesMissingAndForgedSignatures() {
        String data = "{\"productId\":\"" + SKU + "\"}";
        // Empty data, an empty signature and a signature that does not match the data are all
        // refused.
        assertFalse(IapManager.SecurityTool.verifyPurchase("", "c2lnbmF0dXJl"));
        assertFalse(IapManager.SecurityTool.verifyPurchase(data, ""));
        assertFalse(IapManager.SecurityTool.verifyPurchase(data, "c2lnbmF0dXJl"));
    }

    @Test
    public void destroyingTheActivityEndsTheConnection() {
        controller.pause().stop().destroy();
        // After onDestroy has ended the billing connection, the state reads -1.
        assertEquals(-1, IapManager.Instance().obtainConnectState());
    }
}
