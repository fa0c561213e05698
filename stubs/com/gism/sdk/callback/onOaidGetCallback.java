package com.gism.sdk.callback;

/** Stand-in for the Gism SDK's OAID callback type, used so the project's code compiles and runs. */
public interface onOaidGetCallback {
    void onOaidGet(String oaid);
}
