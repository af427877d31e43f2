package app.editor3;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.binding.EditorScreenBinding;

import cj.h0_2;

import com.facebook.internal.x_2;

import mk.z_2;

import qk.f_2;

import rk.a_2;

import sk.i_2;

import ixvelio.app.remove.screen.editor.remvovewire.RemoveWireTextActivity;

import zk.n_2;

public final class RemoveWireBitmapUpdate extends i_2 implements n_2 {
    public Object bitmap;
    public final RemoveWireTextActivity activity;

    public RemoveWireBitmapUpdate(RemoveWireTextActivity activity, f_2 completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final f_2 create(Object obj, f_2 completion) {
        RemoveWireBitmapUpdate removeWireBitmapUpdate =
                new RemoveWireBitmapUpdate(this.activity, completion);
        // The incoming value becomes the bitmap that invokeSuspend reads; the body never uses its
        // own argument.
        removeWireBitmapUpdate.bitmap = obj;
        return removeWireBitmapUpdate;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        RemoveWireBitmapUpdate removeWireBitmapUpdate =
                (RemoveWireBitmapUpdate) create((Bitmap) obj, (f_2) continuation);
        z_2 unit = z_2.a;
        // Each call runs the body at once on a fresh instance, so each value gets its own bitmap
        // field.
        removeWireBitmapUpdate.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        x_2.D0(obj);
        Bitmap bitmap = (Bitmap) this.bitmap;
        RemoveWireTextActivity activity = this.activity;
        EditorScreenBinding binding = activity.binding;
        if (binding == null) {
            h0_2.X("binding");
            // throw null makes sure nothing past a missing binding runs.
            throw null;
        }
        // A null bitmap clears the main image.
        binding.imageView.setImageBitmap(bitmap);
        if (bitmap != null) {
            EditorScreenBinding binding2 = activity.binding;
            if (binding2 == null) {
                h0_2.X("binding");
                throw null;
            }
            // The secondary image is filled only while it has no drawable, so it keeps the first
            // non-null bitmap it sees.
            if (((ImageView) binding2.secondaryImage).getDrawable() == null) {
                EditorScreenBinding binding3 = activity.binding;
                if (binding3 != null) {
                    ((ImageView) binding3.secondaryImage).setImageBitmap(bitmap);
                } else {
                    h0_2.X("binding");
                    throw null;
                }
            }
        }
        return z_2.a;
    }
}
