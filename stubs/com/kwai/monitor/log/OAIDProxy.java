package com.kwai.monitor.log;

/** Stand-in for the Turbo SDK's OAID source type, used so the project's code compiles and runs. */
public interface OAIDProxy {
    String getOAID();
}
