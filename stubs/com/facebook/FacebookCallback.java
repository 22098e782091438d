// Stand-in for Facebook's FacebookCallback (com.facebook): the result callback the project registers for login.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
