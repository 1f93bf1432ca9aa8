/*
 * A response type with no fields, so its instances carry no data.
 */
package com.zallavik.dto;

public class AirGapResponse {
}
