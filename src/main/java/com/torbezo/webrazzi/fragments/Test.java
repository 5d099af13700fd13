/*
 * A fragment that has no view: onCreateView returns null, so its host shows nothing for it.
 * newInstance creates it without arguments.
 */
package com.torbezo.webrazzi.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbezo.webrazzi.utils.ElasticListView;

import org.eclipse.jdt.annotation.Nullable;

public class Test extends Fragment {

    ElasticListView list;



    public static Test newInstance() {
        Test fragment = new Test();
        return fragment;
    }




    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }
}
