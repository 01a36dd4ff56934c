// Stand-in for the Facebook SDK's CallbackManager: the app hands it its activity results, and it
// hands a sign-in answer on to the registered callback.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    final class Impl implements CallbackManager {
        FacebookCallback<LoginResult> loginCallback;

        public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
            loginCallback = callback;
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
                return false;
            }
            LoginManager.getInstance().onActivityResult(resultCode, data, loginCallback);
            return true;
        }
    }
}
