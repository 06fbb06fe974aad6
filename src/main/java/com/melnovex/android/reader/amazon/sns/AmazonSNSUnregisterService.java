/*
 * Declares a class with no fields or methods, so it holds no state or behaviour.
 */
package com.melnovex.android.reader.amazon.sns;

public class AmazonSNSUnregisterService {
}
