/*
 * A skill of the skill tree, also used as a plain named item. parseSkillList reads one level of
 * skills from a server reply and returns null for a leaf. toJson writes chosen skills in the same
 * {"root":[...]} shape, so its output can be read back by parseSkillTree. Ids are kept as text
 * throughout.
 */
package com.rentato.doctor.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专长节点模型
 * 
 * A node of the skill tree: each skill has an id and a name, and the skills under it are fetched
 * by its id (FirstDoctor2Activity walks three levels this way). A doctor's chosen skills travel
 * as skillJson text of the form {"root":[{"id":"12","name":"..."},...]}, written by toJson and read
 * back by parseSkillTree and by the profile screens. Screens that only need a list of names
 * (pickers, case records) reuse the node with the name constructor and the generic fields.
 */
public class SkillNode extends TreeNode {

	private static final long serialVersionUID = 1L;

	//图标
	private String icon;
	//是否删除
	private String deleted;

	public SkillNode() {
	}

	public SkillNode(String name) {
		setName(name);
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	/**
	 * Reads the skills under one parent from the reply of getSkill, {"root":[{"id","name"},...]}.
	 * Returns null when the reply is empty, is not JSON or holds no skill, which tells the caller
	 * that the parent is a leaf of the tree.
	 */
	public static List parseSkillList(String data) {
		List list = new ArrayList();
		if (!TextUtils.isEmpty(data)) {
			try {
				// optJSONArray gives null when "root" is missing or not an array, which leaves the
				// list empty.
				JSONArray jsonItems = new JSONObject(data).optJSONArray("root");
				if (jsonItems != null) {
					for (int i = 0; i < jsonItems.length(); i++) {
						JSONObject json = jsonItems.getJSONObject(i);
						// optString gives "" for a missing name; the id is read as text, so a
						// numeric id 12 becomes "12".
						SkillNode item = new SkillNode(json.optString("name"));
						item.setId(json.optString("id"));
						list.add(item);
					}
				}
			} catch (JSONException e) {
				// Bad JSON stops the loop but keeps the skills read so far: a failure at index 2
				// returns the first two.
				e.printStackTrace();
			}
		}
		// An empty list becomes null, which callers take as "this parent has no children".
		return list.isEmpty() ? null : list;
	}

	/**
	 * Reads a doctor's chosen skills from the reply of selectDoctorSkill, which is the skillJson
	 * text that toJson wrote for udpateDoctorSkill. Returns null when there is none.
	 */
	public static List parseSkillTree(String data) {
		return parseSkillList(data);
	}

	/**
	 * Writes the skills as skillJson text, {"root":[{"id":"12","name":"..."},...]}. A node with no
	 * id (one made from a name alone) is written with its name only. A null or empty list gives
	 * {"root":[]}.
	 */
	public static String toJson(List skills) {
		JSONArray jsonItems = new JSONArray();
		try {
			if (skills != null) {
				for (Object skill : skills) {
					// Every element must be a SkillNode, otherwise this cast throws
					// ClassCastException.
					SkillNode node = (SkillNode) skill;
					JSONObject json = new JSONObject();
					// JSONObject.put with a null value removes the key, so an id-less node is
					// written as {"name":"..."}.
					json.put("id", node.getId());
					json.put("name", node.getName());
					jsonItems.put(json);
				}
			}
			return new JSONObject().put("root", jsonItems).toString();
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSON error the fixed empty tree is returned, so callers always get valid
			// skillJson text.
			return "{\"root\":[]}";
		}
	}

}
