/*
 * Four constants with no fields or methods; ordinals follow declaration order.
 */
package com.student.chatmodule.enums;

/**
 * 注册状态枚举类，定义了各种注册状态
 *
 */
public enum RegisterState {
    initRegister,
    authenticationRegistered,
    tokenRegister,
    outRegister
}
