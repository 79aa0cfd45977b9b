package de.mirorix.objects;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A node of a category tree as the server sends it per tree type. The root has the id "0" and
 * stands for all categories of the tree.
 */
public class CategoryItem {

    private static final String ROOT_ID = "0";

    private String id;
    private String name;
    private String iconName;
    private String tag;
    private ArrayList<CategoryItem> categories;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconName() {
        return iconName;
    }

    public boolean isRoot() {
        return ROOT_ID.equals(id);
    }

    public boolean hasChildren() {
        return categories != null && !categories.isEmpty();
    }

    /**
     * The child categories. Never null.
     */
    public List<CategoryItem> getCategories() {
        if (categories == null) {
            categories = new ArrayList<CategoryItem>();
        }
        return categories;
    }

    /**
     * This category or the first below it with the id, depth first; null when none has it.
     */
    public CategoryItem findById(String categoryId) {
        if (categoryId == null) {
            return null;
        }
        if (categoryId.equals(id)) {
            return this;
        }
        for (CategoryItem child : getCategories()) {
            CategoryItem found = child.findById(categoryId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Like findById, matching the name or the tag ignoring case.
     */
    public CategoryItem findByNameOrTag(String nameOrTag) {
        if (nameOrTag == null) {
            return null;
        }
        if (nameOrTag.equalsIgnoreCase(name) || nameOrTag.equalsIgnoreCase(tag)) {
            return this;
        }
        for (CategoryItem child : getCategories()) {
            CategoryItem found = child.findByNameOrTag(nameOrTag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The id of a leaf; for a category with children the ids of all its leaves, comma separated.
     */
    public String getIdOrChildIds() {
        if (!hasChildren()) {
            return id;
        }
        StringBuilder ids = new StringBuilder();
        for (CategoryItem leaf : getLeaves(this)) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(leaf.getId());
        }
        return ids.toString();
    }

    /**
     * A copy of this category holding only the children whose name starts with the prefix,
     * ignoring case.
     */
    public CategoryItem filterByName(String prefix) {
        CategoryItem filtered = copyWithoutChildren();
        for (CategoryItem child : getCategories()) {
            if (startsWith(child.name, prefix)) {
                filtered.getCategories().add(child);
            }
        }
        return filtered;
    }

    /**
     * A copy of this category holding only the children whose tag starts with the prefix,
     * ignoring case.
     */
    public CategoryItem filterByTag(String prefix) {
        CategoryItem filtered = copyWithoutChildren();
        for (CategoryItem child : getCategories()) {
            if (startsWith(child.tag, prefix)) {
                filtered.getCategories().add(child);
            }
        }
        return filtered;
    }

    private CategoryItem copyWithoutChildren() {
        CategoryItem copy = new CategoryItem();
        copy.id = id;
        copy.name = name;
        copy.iconName = iconName;
        copy.tag = tag;
        return copy;
    }

    private static boolean startsWith(String text, String prefix) {
        return text != null && text.toLowerCase(Locale.getDefault()).startsWith(prefix.toLowerCase(Locale.getDefault()));
    }

    /**
     * A root holding a category per entry of the flat list.
     */
    public static CategoryItem fromCatTree(CatTree catTree) {
        CategoryItem root = new CategoryItem();
        root.id = ROOT_ID;
        if (catTree != null && catTree.getCategory() != null) {
            for (Category category : catTree.getCategory()) {
                CategoryItem item = new CategoryItem();
                item.id = category.getId();
                item.name = category.getName();
                item.iconName = category.getIconName();
                item.tag = category.getTag();
                root.getCategories().add(item);
            }
        }
        return root;
    }

    /**
     * The categories without children below the root, in tree order.
     */
    public static List<CategoryItem> getLeaves(CategoryItem root) {
        return root != null ? getLeaves(root.getCategories()) : new ArrayList<CategoryItem>();
    }

    /**
     * The categories without children in and below the list, in tree order.
     */
    public static List<CategoryItem> getLeaves(List<CategoryItem> categories) {
        List<CategoryItem> leaves = new ArrayList<CategoryItem>();
        if (categories != null) {
            for (CategoryItem category : categories) {
                if (category.hasChildren()) {
                    leaves.addAll(getLeaves(category.getCategories()));
                } else {
                    leaves.add(category);
                }
            }
        }
        return leaves;
    }

    /**
     * Categories are the same when their ids are.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CategoryItem && id != null && id.equals(((CategoryItem) o).id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
