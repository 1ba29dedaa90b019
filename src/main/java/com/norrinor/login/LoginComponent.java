/*
 * Contract for obtaining a LoginViewModel.
 */
package com.norrinor.login;

public interface LoginComponent {
  LoginViewModel createViewModel();
}
