/*
 * Card view that inflates its color-card layout into itself and takes its elevation and corner
 * radius from dimension resources. The color, icon size, click listener and selection flag are
 * plain fields set through the setters.
 */
package ixvelio.app.remove.snapbg.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.cardview.widget.CardView;

import databinding.ColorCardBinding;

import ixvelio.app.remove.R;

public final class ColorCardView extends CardView {

	public final ColorCardBinding binding;

	public View.OnClickListener clickListener;

	public float iconSizeDp;

	public String color;

	public boolean itemSelected;

	public ColorCardView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		ColorCardBinding viewColorCardBinding =
				ColorCardBinding.inflate(LayoutInflater.from(context), this);
		this.binding = viewColorCardBinding;
		// The icon size defaults to 40 dp until setIconSizeDp changes it.
		this.iconSizeDp = 40.0f;
		int dimension =
				getResources().getDimensionPixelSize(R.dimen.card_elevation_default);
		// The dimensions are read as whole pixels and then widened to float for the CardView
		// setters.
		setCardElevation(dimension);
		setRadius(getResources().getDimensionPixelSize(R.dimen.margin_3));
	}

	public final View.OnClickListener getClickListener() {
		return this.clickListener;
	}

	public final String getColor() {
		return this.color;
	}

	public final float getIconSizeDp() {
		return this.iconSizeDp;
	}

	public final void setClickListener(View.OnClickListener onClickListener) {
		this.clickListener = onClickListener;
	}

	public final void setColor(String str) {
		this.color = str;
	}

	public final void setIconSizeDp(float size) {
		this.iconSizeDp = size;
	}

	public final void setItemSelected(boolean selected) {
		this.itemSelected = selected;
	}
}
