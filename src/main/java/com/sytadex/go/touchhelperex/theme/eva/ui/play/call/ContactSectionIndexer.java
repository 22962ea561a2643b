/*
 * Builds section labels and their starting list positions once, from parallel arrays of group
 * names and counts; SectionIndexer callers then map between sections and positions.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call;

import android.widget.SectionIndexer;

/**
 * The picker's letter groups. Only the first groups with a name are used; each count includes
 * the group's separator row.
 */
public class ContactSectionIndexer implements SectionIndexer {

	private final String[] sections;
	private final int[] positions;

	public ContactSectionIndexer(String[] groupNames, int[] groupCounts) {
		int count = 0;
		// Stops at the first null name, so every group after it is left out.
		while (count < groupNames.length && groupNames[count] != null) {
			count++;
		}
		sections = new String[count];
		positions = new int[count];
		// positions holds running sums of the earlier counts: counts 3, 5, 2 give starts 0, 3, 8.
		for (int i = 0, position = 0; i < count; position += groupCounts[i], i++) {
			sections[i] = groupNames[i];
			positions[i] = position;
		}
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	@Override
	public int getPositionForSection(int section) {
		return section >= 0 && section < positions.length ? positions[section] : -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		int section = 0;
		// Walks forward to the last section that starts at or before position. With starts 0, 3,
		// 8, position 5 gives 1 and position 20 gives 2. With one section or none, the result is
		// 0.
		while (section + 1 < positions.length && positions[section + 1] <= position) {
			section++;
		}
		return section;
	}
}
