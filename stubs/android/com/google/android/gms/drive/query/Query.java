package com.google.android.gms.drive.query;

/**
 * Stand-in for a Drive query; the stand-in matches files by their title.
 */
public class Query {
    private final String title;

    private Query(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        private String title;

        public Builder addFilter(Filter filter) {
            if (SearchableField.TITLE.equals(filter.field)) title = filter.value;
            return this;
        }

        public Query build() {
            return new Query(title);
        }
    }
}
