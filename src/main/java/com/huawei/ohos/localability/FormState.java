package com.huawei.ohos.localability;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides a definition of the state of the DisForm.
 */
public enum FormState {
    /**
     * Unknown status
     */
    UNKNOWN(-1),

    /**
     * This state corresponds to the default form status.
     */
    DEFAULT(0),

    /**
     * When the DisForm is in this state, it means that the form is ready.
     */
    READY(1),
    ;

    private int value;

    FormState(int value) {
        this.value = value;
    }

    /**
     * The map is filled from values(), which covers every constant. The static block runs after
     * the constants exist.
     */
    private static final Map<Integer, FormState> valueMap = new HashMap<Integer, FormState>();

    static {
        for (FormState my : FormState.values()) {
            valueMap.put(my.getValue(), my);
        }
    }

    /**
     * Converts int to enumeration
     *
     * @param value The DisForm state
     * @return Corresponding enumeration of the form life cycle state
     */
    public static FormState intToEnum(int value) {
        // An unknown value maps to DEFAULT, not UNKNOWN; for example, 5 gives DEFAULT, while -1
        // gives UNKNOWN.
        FormState state = valueMap.get(value);
        if (state == null) {
            return DEFAULT;
        }
        return state;
    }

    /**
     * Gets the state value of the form life cycle.
     *
     * @return State value of the DisForm
     */
    public int getValue() {
        return value;
    }
}
