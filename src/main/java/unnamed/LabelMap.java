package unnamed;

import java.util.EnumMap;

/**
 * Opisy stałych wyliczenia do pokazania użytkownikowi, w kolejności stałych.
 */
public class LabelMap<E extends Enum<E>> extends EnumMap<E, String> {

    /**
     * type fixes the enum class; iteration follows the constants' declaration order.
     */
    public LabelMap(Class<E> type) {
        super(type);
    }
}
