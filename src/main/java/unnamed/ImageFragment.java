/*
 * Shows one image page. It inflates a layout with an image and a shadow frame, then has Picasso
 * load imageUrl into the image once the activity exists. imageUrl, position and label come from
 * setData before attachment. They are written to the saved state and read back in onCreate, so a
 * fragment the system recreates loads the same image. The shadow frame's visibility follows the
 * load result.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.sytavik.hellokittykeyboardtheams.R;
import com.sytavik.hellokittykeyboardtheams.onlineViewPager.OnlineViewPagerActivity;

public final class ImageFragment extends Fragment
{
	private ImageView imageView;
	String imageUrl;
	int position = 0;
	String label;
	FrameLayout shadowLayout;

	/**
	 * Must be called before onActivityCreated, which reads imageUrl and position. These fields are
	 * saved in the Bundle, so a recreated fragment gets them back in onCreate.
	 */
	public void setData(String imageUrl, int position, String label)
	{
		this.label = label;
		this.position = position;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Only on recreation; a fresh fragment keeps the values from setData. A missing position
		// key reads back as 0.
		if (savedInstanceState != null)
		{
			setData(savedInstanceState.getString("imageUrl"), savedInstanceState.getInt("position"),
					savedInstanceState.getString("label"));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fegment_lay, container, false);
		imageView = (ImageView) rootView.findViewById(R.id.imageView1);
		shadowLayout = (FrameLayout) rootView.findViewById(R.id.shadowLayout);
		// The empty listener makes the root view clickable without doing anything.
		rootView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// onSuccess() shows the shadow frame, and only for position 1 also calls
		// OnlineViewPagerActivity.onImageLoaded. onError() hides the frame.
		Picasso.with(OnlineViewPagerActivity.context).load(imageUrl)
				.into(imageView, new Callback()
				{
					@Override
					public void onSuccess()
					{
						shadowLayout.setVisibility(FrameLayout.VISIBLE);
						if (position == 1)
						{
							OnlineViewPagerActivity.onImageLoaded();
						}
					}

					@Override
					public void onError()
					{
						Log.d("main", "fail to load Images" + imageUrl);
						shadowLayout.setVisibility(FrameLayout.GONE);
					}
				});
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// These keys must match the ones read back in onCreate.
		super.onSaveInstanceState(outState);
		outState.putString("imageUrl", imageUrl);
		outState.putInt("position", position);
		outState.putString("label", label);
	}
}
