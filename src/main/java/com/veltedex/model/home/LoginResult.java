/*
 * Login response extending CallCommon that carries the signed-in User and a Functions object.
 */
package com.veltedex.model.home;

import com.veltedex.api.CallCommon;
import com.veltedex.model.shared.Functions;

public class LoginResult extends CallCommon {
    public User data;
    public Functions funs;
}
