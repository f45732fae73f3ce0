/*
 * Stand-in for the HiPermission library (not served): a working replacement with the members this
 * app calls. With every listed permission granted it reports onFinish; otherwise a dialog lists the
 * missing ones, and its button asks Android for them (the answer goes to the activity's
 * onRequestPermissionsResult); closing the dialog reports onClose.
 */
package me.weyye.hipermission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the HiPermission library, which asks for the permissions itself and reports onGuarantee,
 * onDeny and then onFinish, this stub never calls onGuarantee or onDeny and sends no onFinish
 * after the user answers Android's request.
 */
public class HiPermission {
    public static final int REQUEST_CODE = 0x4850;
    private final Context context;
    private String title;
    private String msg;
    private List<PermissionItem> items = new ArrayList<>();
    private int animStyle;
    private int style;

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission title(String title) {
        this.title = title;
        return this;
    }

    public HiPermission msg(String msg) {
        this.msg = msg;
        return this;
    }

    public HiPermission permissions(List<PermissionItem> items) {
        this.items = items;
        return this;
    }

    public HiPermission animStyle(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public HiPermission style(int style) {
        this.style = style;
        return this;
    }

    public void checkMutiPermission(final PermissionCallback callback) {
        final List<String> missing = new ArrayList<>();
        final Dialog dialog = new Dialog(context, style);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        addText(root, title, 0).setTextSize(18);
        addText(root, msg, 0);
        for (PermissionItem item : items) {
            if (context.checkSelfPermission(item.Permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(item.Permission);
                addText(root, item.PermissionName, item.PermissionIconRes);
            }
        }
        if (missing.isEmpty()) {
            callback.onFinish();
            return;
        }
        Button next = new Button(context);
        next.setText("下一步");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.setOnCancelListener(null);
                dialog.dismiss();
                ((Activity) context).requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
            }
        });
        root.addView(next);
        dialog.setContentView(root);
        dialog.getWindow().setWindowAnimations(animStyle);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                callback.onClose();
            }
        });
        dialog.show();
    }

    private TextView addText(LinearLayout root, String text, int icon) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        view.setCompoundDrawablePadding(16);
        view.setPadding(0, 8, 0, 8);
        root.addView(view);
        return view;
    }
}
