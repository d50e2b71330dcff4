/*
 * Binds a list of ThemeItem to grid rows, loads each row's images with Picasso and draws a tick on
 * the selected rows. Selection is held as either one theme path or an all-selected flag. Both
 * setters end in notifyDataSetChanged so the visible rows redraw. getView reuses recycled rows, so
 * every per-row state it sets must be set on every call.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.sytavik.hellokittykeyboardtheams.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The rows of a theme folder: each theme's image, for static themes over its background, and a
 * tick on the selected theme, or on every theme when all are selected.
 */
public class ThemeAdapter extends BaseAdapter
{
	Context context;
	ArrayList<ThemeItem> themeItems;
	String selectedTheme;
	boolean selectedAll;
	boolean staticThemes;

	/**
	 * The list is held, not copied, so changes to it show only after a notifyDataSetChanged.
	 */
	public ThemeAdapter(Context context, ArrayList<ThemeItem> themeItems, String selectedTheme,
			boolean selectedAll, boolean staticThemes)
	{
		this.context = context;
		this.themeItems = themeItems;
		this.selectedTheme = selectedTheme;
		this.selectedAll = selectedAll;
		this.staticThemes = staticThemes;
	}

	/**
	 * Makes themePath the single selection.
	 */
	public void setSelectedTheme(String themePath)
	{
		selectedTheme = themePath;
		// A single pick always clears the select-all flag, so ticks drop to one row.
		selectedAll = false;
		notifyDataSetChanged();
	}

	public void setSelectedAll(boolean selectedAll)
	{
		this.selectedAll = selectedAll;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return themeItems.size();
	}

	@Override
	public Object getItem(int position)
	{
		return themeItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are just positions, so they shift if items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// Inflated only when no recycled row is given; false leaves it unattached because the
			// grid adds it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.theme_row, parent, false);
		}
		ThemeItem item = themeItems.get(position);
		Picasso picasso = Picasso.with(context);
		ImageView background = (ImageView) convertView.findViewById(R.id.themeBackground);
		// Rows of other folders never touch the background view, so it keeps what the layout gives
		// it.
		if (staticThemes)
		{
			// An asset URL, or the file path of the user's saved photo.
			if (item.backgroundPath.startsWith("file:"))
			{
				// Picasso takes the "file:" string as a URI; any other string is read as a plain
				// file path through File.
				picasso.load(item.backgroundPath).into(background);
			} else
			{
				picasso.load(new File(item.backgroundPath)).into(background);
			}
		}
		picasso.load(item.themePath).into((ImageView) convertView.findViewById(R.id.themeImage));
		// equals is called on the item's path, so a null selectedTheme just ticks nothing; with
		// selectedAll, every row ticks.
		boolean selected = selectedAll || item.themePath.equals(selectedTheme);
		// Both states are set each time because a recycled row may still show an old tick;
		// INVISIBLE keeps the tick's space, so rows stay aligned.
		convertView.findViewById(R.id.themeTick).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
