/*
 * Each factory starts an event of one kind, each setter adds one key in call order, and build
 * copies the map, so setters called later leave an event already built unchanged.
 */
package com.gism.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the Gism SDK's event builder, used so the project's code runs: records the keys and values it is given. */
public class GismEventBuilder {
    private final String name;
    private final Map<String, Object> values = new LinkedHashMap<>();

    private GismEventBuilder(String name) {
        this.name = name;
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onCustomEvent() {
        return new GismEventBuilder("custom");
    }

    public static GismEventBuilder onUpgradeEvent() {
        return new GismEventBuilder("upgrade");
    }

    public GismEventBuilder isPaySuccess(boolean value) {
        return put("isPaySuccess", value);
    }

    public GismEventBuilder payAmount(int value) {
        return put("payAmount", value);
    }

    public GismEventBuilder contentNum(int value) {
        return put("contentNum", value);
    }

    public GismEventBuilder moneyType(String value) {
        return put("moneyType", value);
    }

    public GismEventBuilder isRegisterSuccess(boolean value) {
        return put("isRegisterSuccess", value);
    }

    public GismEventBuilder registerType(String value) {
        return put("registerType", value);
    }

    public GismEventBuilder action(String value) {
        return put("action", value);
    }

    public GismEventBuilder putKeyValue(String key, String value) {
        return put(key, value);
    }

    public GismEventBuilder level(int value) {
        return put("level", value);
    }

    public GismEvent build() {
        return new GismEvent(name, new LinkedHashMap<>(values));
    }

    private GismEventBuilder put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    /** The built event; prints as e.g. pay{isPaySuccess=true, payAmount=6}. */
    public static class GismEvent {
        private final String name;
        private final Map<String, Object> values;

        GismEvent(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }

        @Override
        public String toString() {
            return name + values;
        }
    }
}
