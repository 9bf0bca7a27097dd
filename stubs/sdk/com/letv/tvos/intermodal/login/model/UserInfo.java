/* Stand-in for the Letv intermodal SDK's user (see LeIntermodalSdk). */
package com.letv.tvos.intermodal.login.model;

public class UserInfo {
}
