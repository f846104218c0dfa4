/*
 * Declares the empty class WXPayApi, which has no fields or methods.
 */
package com.meltetec.kerme.module.pay.api;

public class WXPayApi {
}
