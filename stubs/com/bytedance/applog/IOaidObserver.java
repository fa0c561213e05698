package com.bytedance.applog;

/** Stand-in for the AppLog SDK's OAID listener type, used so the project's code compiles and runs. */
public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public String id;
    }
}
