package com.lorvetor.sdk.api;

/** Stand-in for the host framework's exit listener type, used so the project's code compiles; nothing calls it back. */
public interface OnExitListener {
}
