package com.alibaba.taurus.user.kit.widget.bean;

/** The header of a section: the title it shows, such as an index letter. */
public class SectionHeader implements RecycleSection.Model<SectionHeader> {

    private final String title;

    public SectionHeader(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
