/*
 * Supplies parts of an activity's view models: type 0 returns the activity's default
 * ViewModelProvider factory, and any other type returns its ViewModelStore. Each value is checked
 * for null before it is returned.
 */
package app.ui.listeners;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModelSupplier extends Lambda implements Function0 {

    public final int type;
    public final ComponentActivity activity;

    public ViewModelSupplier(ComponentActivity activity, int type) {
        super(0);
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {

        // Nothing is cached, so each invoke asks the activity again.
        switch (type) {
            case 0:
                ViewModelProvider.Factory defaultViewModelProviderFactory = activity.getDefaultViewModelProviderFactory();
                Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory, "defaultViewModelProviderFactory");
                return defaultViewModelProviderFactory;
            default:
                ViewModelStore viewModelStore = activity.getViewModelStore();
                Intrinsics.checkNotNullExpressionValue(viewModelStore, "viewModelStore");
                return viewModelStore;
        }
    }
}
