/*
 * Builds a bottom sheet from its arguments: "UserName" and "Content" fill the two text views, and
 * "pid" decides whether the Confirm button shows. A tap on Confirm sends the confirm request for
 * that pid with the session's uid. Either answer shows a toast and closes the sheet.
 */
package com.tordelia.spotted.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tordelia.spotted.R;
import com.tordelia.spotted.extra.JsonResponseCallback;
import com.tordelia.spotted.extra.RequestHelper;
import com.tordelia.spotted.extra.UserPrefs;

import org.json.JSONObject;

/**
 * A spot's details; with a "pid" argument its Confirm button confirms that spot.
 */
public class BottomSheetMapDialog extends BottomSheetDialogFragment implements View.OnClickListener, JsonResponseCallback {

    /**
     * The application context is kept so the toasts in the answer callbacks do not rely on the
     * fragment still being attached.
     */
    private Context appContext;
    private RequestHelper requestHelper;

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View view = View.inflate(getContext(), R.layout.bottom_sheet_map, null);
        dialog.setContentView(view);
        appContext = getContext().getApplicationContext();
        // Arguments are required; without them the getString calls below throw.
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.user_name)).setText(args.getString("UserName"));
        ((TextView) view.findViewById(R.id.content)).setText(args.getString("Content"));
        View confirm = view.findViewById(R.id.confirm);
        confirm.setVisibility(args.getString("pid") == null ? View.GONE : View.VISIBLE);
        confirm.setOnClickListener(this);
        // The content view's parent is the sheet container, whose layout params carry the
        // behavior. The instanceof check skips this setup when a different behavior is there.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams()).getBehavior();
        if (behavior instanceof BottomSheetBehavior) {
            // This callback replaces the dialog's own, so the sheet is not hideable and collapses out of
            // sight: every drag down settles collapsed, where it closes the dialog.
            ((BottomSheetBehavior) behavior).setHideable(false);
            ((BottomSheetBehavior) behavior).setPeekHeight(0);
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(new BottomSheetDismissCallback(this));
            // Opened in full, so dragging it down to its collapsed state closes it.
            ((BottomSheetBehavior) behavior).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onClick(View v) {
        // A new helper is made per tap, with this sheet as the listener and the class name as the
        // tag, so each tap sends its own request.
        requestHelper = new RequestHelper(appContext);
        requestHelper.setListener(this);
        requestHelper.sendRequest("http://api.example/spotted/confirm_spot.php?uid=" + new UserPrefs(appContext).getUid()
                + "&pid=" + getArguments().getString("pid"), getClass().getName());
    }

    @Override
    public void onSuccess(JSONObject json) {
        // optString gives an empty toast text when the answer has no "message".
        Toast.makeText(appContext, json.optString("message"), Toast.LENGTH_SHORT).show();
        // Dismissed while allowing state loss, because the answer can arrive after the host has
        // saved its state, when a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onError(Exception e) {
        Toast.makeText(appContext, "Sever is not responding, please try again!", Toast.LENGTH_SHORT).show();
        dismissAllowingStateLoss();
    }
}
