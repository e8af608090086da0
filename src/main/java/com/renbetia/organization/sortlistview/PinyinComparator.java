/*
 * Orders sort models by their sort-letter string and pushes "@" and "#" after all others; between
 * those two, ordinary string order puts "#" first.
 */
package com.renbetia.organization.sortlistview;

import java.util.Comparator;

/**
 * 按拼音首字母排序，"@"和"#"排在最后。
 */
public class PinyinComparator implements Comparator<SortModel> {

	public int compare(SortModel o1, SortModel o2) {
		boolean last1 = isLast(o1), last2 = isLast(o2);
		if (last1 != last2) {
			return last1 ? 1 : -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}

	private boolean isLast(SortModel model) {
		return "@".equals(model.getSortLetters()) || "#".equals(model.getSortLetters());
	}
}
