/*
 * Empty model type that declares no fields or methods.
 */
package com.meltetec.kerme.module.login.model;

public class LoginResultBean {
}
