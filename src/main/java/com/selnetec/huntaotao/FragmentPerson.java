/*
 * Builds a menu screen of eleven clickable rows and routes each tap to its own activity.
 * onCreateView inflates the layout, looks up each row and registers this fragment as the one click
 * listener for all of them, so onClick has to dispatch on the tapped view's id. Three rows
 * (wallet, integral, small_album) check User.getID() first and open ActivityLogin instead when it
 * is 0. The other eight open their activity directly.
 */
package com.selnetec.huntaotao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selnetec.huntaotao.entity.User;

public class FragmentPerson extends Fragment implements View.OnClickListener {
	private LinearLayout wallet;
	private LinearLayout integral;
	private LinearLayout small_album;
	private LinearLayout loan;
	private LinearLayout wedding;
	private LinearLayout budget;
	private LinearLayout clipboard;
	private LinearLayout share;
	private LinearLayout lucky_day;
	private LinearLayout invitation;
	private LinearLayout setting;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment framework adds the returned view
		// to the container itself, and attaching here as well would give the view a parent twice.
		View view = inflater.inflate(R.layout.fragment_person, container, false);
		wallet = (LinearLayout) view.findViewById(R.id.wallet);
		integral = (LinearLayout) view.findViewById(R.id.integral);
		small_album = (LinearLayout) view.findViewById(R.id.small_album);
		loan = (LinearLayout) view.findViewById(R.id.loan);
		wedding = (LinearLayout) view.findViewById(R.id.wedding);
		budget = (LinearLayout) view.findViewById(R.id.budget);
		clipboard = (LinearLayout) view.findViewById(R.id.clipboard);
		share = (LinearLayout) view.findViewById(R.id.share);
		lucky_day = (LinearLayout) view.findViewById(R.id.lucky_day);
		invitation = (LinearLayout) view.findViewById(R.id.invitation);
		setting = (LinearLayout) view.findViewById(R.id.setting);
		// Every row shares this fragment as listener, so a row only reacts if its id has a case in
		// onClick.
		wallet.setOnClickListener(this);
		integral.setOnClickListener(this);
		small_album.setOnClickListener(this);
		loan.setOnClickListener(this);
		wedding.setOnClickListener(this);
		budget.setOnClickListener(this);
		clipboard.setOnClickListener(this);
		share.setOnClickListener(this);
		lucky_day.setOnClickListener(this);
		invitation.setOnClickListener(this);
		setting.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// One Intent is built per tap and only its target class differs by case; a view id with no
		// matching case leaves the switch without starting anything.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.wallet:
			// A user ID of 0 counts as not logged in, so the wallet screen is reachable only after
			// login.
			if(User.getID()==0){
				intent.setClass(getActivity(), ActivityLogin.class);
				startActivity(intent);
			}else{
			intent.setClass(getActivity(), ActivityWallet.class);
			startActivity(intent);
			}
			break;
		case R.id.integral:
			if(User.getID()==0){
				intent.setClass(getActivity(), ActivityLogin.class);
				startActivity(intent);
			}else{
			intent.setClass(getActivity(), ActivityTotalIntegral.class);
			startActivity(intent);
			}
			break;
		case R.id.small_album:
			if(User.getID()==0){
				intent.setClass(getActivity(), ActivityLogin.class);
				startActivity(intent);
			}else{
			intent.setClass(getActivity(), ActivitySmallAlbum.class);
			startActivity(intent);
			}
			break;
		case R.id.loan:
			intent.setClass(getActivity(), ActivityLoan.class);
			startActivity(intent);
			break;
		case R.id.wedding:
			intent.setClass(getActivity(), ActivityWedding.class);
			startActivity(intent);
			break;
		case R.id.budget:
			intent.setClass(getActivity(), ActivityBudget.class);
			startActivity(intent);
			break;
		case R.id.clipboard:
			intent.setClass(getActivity(), ActivityClipboard.class);
			startActivity(intent);
			break;
		case R.id.share:
			// The share row's target is ActivityLogisticsQuery; the id decides the screen,
			// whatever the row is called.
			intent.setClass(getActivity(), ActivityLogisticsQuery.class);
			startActivity(intent);
			break;
		case R.id.lucky_day:
			intent.setClass(getActivity(), ActivityLuckyDay.class);
			startActivity(intent);
			break;
		case R.id.invitation:
			intent.setClass(getActivity(), ActivityInvitation.class);
			startActivity(intent);
			break;
		case R.id.setting:
			intent.setClass(getActivity(), ActivitySetting.class);
			startActivity(intent);
			break;
		}
	}
}
