package com.rentato.doctor.fragment;

import com.rentato.doctor.activity.me.Fragment02Official;

/**
 * The first tab of ZixunMainActivity: the official consultations, as Fragment02Official shows
 * them for ZixunListActivity.
 */
public class Zx1OfficialFragment extends Fragment02Official {
}
