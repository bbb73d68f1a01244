/*
 * Re-filters the choice list each time the search text changes, rebuilding the adapter over the
 * activity's shared dataList. The list is cleared first on every change and then refilled
 * according to the text length.
 */
package com.rentato.doctor.activity.me;

import android.text.Editable;
import android.text.TextWatcher;

import com.rentato.doctor.adapter.IdNameAdapter;
import com.rentato.doctor.model.SkillNode;

import java.util.regex.Pattern;

class ChoiceSearchWatcher implements TextWatcher {
    final ChoiceActivity activity;

    ChoiceSearchWatcher(ChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Cleared up front so each branch starts from nothing: length 0 reloads the full set
        // through loadItems, length 1 shows an empty list, and two or more characters keep only
        // the names that contain the text.
        this.activity.dataList.clear();
        String text = s.toString();
        if (text.length() == 0) {
            this.activity.loadItems();
        }
        if (text.length() == 1) {
            this.activity.adapter = new IdNameAdapter(this.activity.context, this.activity.dataList);
            this.activity.listView.setAdapter(this.activity.adapter);
        }
        if (text.length() >= 2) {
            // Quoting makes the text match literally, so typing "a." finds only names containing
            // "a." and not any "a" followed by any character.
            Pattern pattern = Pattern.compile(Pattern.quote(text));
            for (int i = 0; i < this.activity.itemNames.length; i++) {
                if (pattern.matcher(this.activity.itemNames[i]).find()) {
                    this.activity.dataList.add(new SkillNode(this.activity.itemNames[i]));
                }
            }
            this.activity.adapter = new IdNameAdapter(this.activity.context, this.activity.dataList);
            this.activity.listView.setAdapter(this.activity.adapter);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
