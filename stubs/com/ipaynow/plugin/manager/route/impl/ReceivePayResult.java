package com.ipaynow.plugin.manager.route.impl;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;

/** Stand-in for the outside payment plug-in's result listener type, used so the project's code compiles and runs. */
public interface ReceivePayResult {
    void onIpaynowTransResult(ResponseParams resp);
}
