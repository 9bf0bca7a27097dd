/*
 * Three constants with no fields or methods, in declaration order.
 */
package com.student.chatmodule.enums;

public enum ServerType {
    UM,//用户管理、认证服务器
    IM_PROTOCOL,
    IM_MSG,

}
