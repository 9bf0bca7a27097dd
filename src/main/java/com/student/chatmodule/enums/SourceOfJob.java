/*
 * Five constants with no fields or methods of their own.
 */
package com.student.chatmodule.enums;

/**
 * 作业来源类型枚举
 *
 */
public enum SourceOfJob {
    Cloud,
    StudyLibrary,
    OnlineChat,
    OnlineCoach_stlx,
    OnlineCoach_khzy
}
