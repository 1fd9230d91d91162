// Stand-in for the bubbles library's OnInitializedCallback.
package com.txusballesteros.bubbles;

public interface OnInitializedCallback {
    void onInitialized();
}
