/*
 * Gson instance creator that hands back a new empty AirGapResponse on each call and ignores the
 * requested type.
 */
package com.zallavik.internal.utils;

import com.google.gson.InstanceCreator;
import com.zallavik.dto.AirGapResponse;

import java.lang.reflect.Type;

public class AirGapAdapter implements InstanceCreator<AirGapResponse> {

    @Override
    public AirGapResponse createInstance(Type type) {
        return new AirGapResponse();
    }
}
