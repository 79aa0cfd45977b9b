/*
 * Wraps a list of top-tip categories received from the web and turns it into two forms. transform
 * builds a CatTree of plain Category entries, and getRequestMap maps each category id to the ids
 * of its data items.
 */
package de.mirorix.objects;

import de.mirorix.api.TransformableObject;
import de.mirorix.framework.OAModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@OAModel
public class WebTopTipTree implements TransformableObject<CatTree> {

    private ArrayList<TopTipCategory> tag;

    public CatTree transform() {

        CatTree returned = null;
        if (tag != null) {
            returned = new CatTree();
            returned.setCategory(new ArrayList<Category>());

            for (TopTipCategory currentCat : tag) {
                // The web title becomes the category name and the web name becomes its tag.
                Category cat = new Category();
                cat.setId(currentCat.id);
                cat.setName(currentCat.title);
                cat.setTag(currentCat.name);
                returned.getCategory().add(cat);
            }
        }
        return returned;
    }

    public Map<String, List<String>> getRequestMap() {

        Map<String, List<String>> returned = new HashMap<String, List<String>>();

        // Unlike transform, an empty list yields null here rather than an empty result. Categories
        // without data are skipped, and a repeated category id keeps only the last list; for
        // example, A with [1,2] and B without data give {A=[1, 2]}.
        if (tag != null && tag.size() > 0) {

            for (TopTipCategory currentCategory : tag) {
                if (currentCategory.data != null && currentCategory.data.size() > 0) {
                    List<String> listForQuery = new ArrayList<String>();

                    for (TopTipData currentCategoryData : currentCategory.data) {
                        listForQuery.add(currentCategoryData.id);
                    }
                    returned.put(currentCategory.id, listForQuery);
                }
            }
        } else {
            returned = null;
        }

        return returned;
    }
}
