// Stand-in for the game's C++ side (not in this repository): records and prints every native*
// callback that the managers make, for the tests and the start example to read.
package org.cocos2dx.cpp.nativeside;

import java.util.ArrayList;
import java.util.List;

public class NativeCalls {
    public static final List<String> calls = new ArrayList<>();

    static void record(String call) {
        calls.add(call);
        System.out.println("native: " + call);
    }
}
