/*
 * Declares FormConstant, a public class with no fields or methods.
 */
package com.huawei.ohos.localability;

public class FormConstant {
}
