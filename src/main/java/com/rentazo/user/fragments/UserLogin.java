/*
 * Empty UserLogin class with no fields or methods.
 */
package com.rentazo.user.fragments;

public class UserLogin {}
