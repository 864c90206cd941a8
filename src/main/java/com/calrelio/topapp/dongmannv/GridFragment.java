/*
 * Shows one of two image grids, chosen by the "frag" argument set in getInstanceByTag. "home"
 * lists asset names from the sm folder and opens AssetImageActivity. "manage" lists saved jpg
 * names from Constants.SAVE_PATH and opens NativeImageActivity. Both pass the tapped grid index as
 * "position". For "manage", the grid and a no-content layout swap visibility depending on whether
 * the list is empty, and invalitView reloads that list after the saved files change.
 */
package com.calrelio.topapp.dongmannv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrelio.topapp.dongmannv.adapter.AssetGridAdapter;
import com.calrelio.topapp.dongmannv.adapter.FileGridAdapter;
import com.calrelio.topapp.dongmannv.constant.Constants;
import com.calrelio.topapp.dongmannv.util.FileUtils;

import java.io.IOException;
import java.util.ArrayList;

public class GridFragment extends Fragment {

	private String currentFragTag;
	private View view;
	private View currentView;
	private GridView manageGrid;
	private FileGridAdapter managerAdapter;
	private ArrayList<String> nativeImages;
	private RelativeLayout noContentLayout;
	private TextView titleText;

	/**
	 * Stores the tag in the arguments bundle, so the tag is kept when the fragment is recreated
	 * and is read back in onCreate.
	 */
	public static GridFragment getInstanceByTag(String tag) {
		GridFragment frag = new GridFragment();
		Bundle bundle = new Bundle();
		bundle.putString("frag", tag);
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("debug","CustomFragment  onCreate()");
		// Requires the fragment to be made through getInstanceByTag, since only that path sets the
		// arguments that hold the tag.
		currentFragTag = getArguments().getString("frag");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(currentFragTag.equals("home")){
			view =  inflater.inflate(R.layout.home, null);
			GridView gridView = (GridView)view.findViewById(R.id.home_grid);
			String[] images = null;	
			try {
				// If listing fails, images stays null and is passed to the adapter as is.
				images = getActivity().getAssets().list("sm");
			} catch (IOException e) {
				e.printStackTrace();
			}
			AssetGridAdapter adapter = new AssetGridAdapter(getActivity(), images);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					 Intent intent = new Intent();  
					 intent.setClass(getActivity(), AssetImageActivity.class);  
					 // Only the grid index is sent, not the asset name.
					 intent.putExtra("position", position); 
					 startActivity(intent);
				}
				
			});
			
		}else if(currentFragTag.equals("manage")){
			view =  inflater.inflate(R.layout.home, null);
			titleText = (TextView)view.findViewById(R.id.tv_title);
			titleText.setText(R.string.nati);
			manageGrid = (GridView)view.findViewById(R.id.home_grid);
			noContentLayout = (RelativeLayout)view.findViewById(R.id.rl_no_content);
			// invalitView later clears and refills this same list object, then calls
			// notifyDataSetChanged on managerAdapter.
			nativeImages = new ArrayList<String>();
			nativeImages.addAll(FileUtils.getFilesPath(Constants.SAVE_PATH));
			// With no saved jpg files, the empty grid is hidden and the no-content layout is shown
			// instead.
			if(nativeImages.size() == 0){
				manageGrid.setVisibility(View.GONE);
				noContentLayout.setVisibility(View.VISIBLE);
			}else{
				manageGrid.setVisibility(View.VISIBLE);
				noContentLayout.setVisibility(View.GONE);
			}
			managerAdapter = new FileGridAdapter(getActivity(), nativeImages);
			manageGrid.setAdapter(managerAdapter);
			manageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					 Intent intent = new Intent(getActivity(), NativeImageActivity.class);  
					 intent.putExtra("position", position); 
					 startActivity(intent);
				}
			
			});
		}
		return view;
	}
	
	/**
	 * Does nothing unless the "manage" view was built, since only that branch sets nativeImages.
	 * Example: after the last saved jpg is deleted, the refill gives an empty list, so the grid
	 * hides and the no-content layout appears.
	 */
	public void invalitView(){

		if(nativeImages != null){
			nativeImages.clear();
			nativeImages.addAll(FileUtils.getFilesPath(Constants.SAVE_PATH));
			managerAdapter.notifyDataSetChanged();
			if(nativeImages.size() == 0){
				manageGrid.setVisibility(View.GONE);
				noContentLayout.setVisibility(View.VISIBLE);
			}else{
				manageGrid.setVisibility(View.VISIBLE);
				noContentLayout.setVisibility(View.GONE);
			}
		}
	}
	


}
