/*
 * Keeps a local SQLite copy of the store catalogue and of the shopper's cart and favourites,
 * behind a single lazily opened connection. Sync code fills it with truncateDatabase, then
 * addProducts and addCategory, while updateProduct refreshes one product together with its
 * options, option values and variants. Each of these writers runs in one transaction, so an
 * exception rolls back to the previous rows. Screens read data back as Cursors or as String[][]
 * copies made by toArray, whose column positions follow the table definitions. Products link to
 * categories through the ':'-delimited category text and to their children through product_id, and
 * cart and favourite rows are shown only while their product (and, for the cart, their variant)
 * still exists.
 */
package com.solberix.apptuse.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.Category;
import com.solberix.apptuse.jsonclass.Option;
import com.solberix.apptuse.jsonclass.Product;
import com.solberix.apptuse.jsonclass.Variant;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Local store of the catalogue (products, categories, options, option values, variants) and of
 * the user's cart and favourites. One instance and one open database serve the whole process:
 * callers keep the Cursors they get and never close them, so the database is never closed here.
 * Every value goes into SQL as a bound argument; a null argument is bound as "".
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "apptuse.db";
    /**
     * Any rise in this number runs onUpgrade, which discards all stored data, including cart and
     * favourites.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Shared by every caller through getInstance and created once per process.
     */
    private static DatabaseHelper instance;

    /**
     * The application context, used by getSubCategories to read the category sort preference.
     */
    private final Context context;
    /**
     * Opened on first use by db() and then kept for the life of the process.
     */
    private SQLiteDatabase db;

    /** Column order of products is read by index: 1 id, 2 name, 4 image, 6 price, 7 special,
     *  8 best price, 10 optionscount, 11 variantscount, 16 callflag. */
    private static final String CREATE_PRODUCTS = "CREATE TABLE products ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "product_id TEXT NOT NULL UNIQUE, "
            + "name TEXT NOT NULL DEFAULT '', "
            + "product_code TEXT, "
            + "image TEXT NOT NULL DEFAULT '', "
            + "brand TEXT, "
            + "price TEXT NOT NULL DEFAULT '', "
            + "special_price TEXT NOT NULL DEFAULT '', "
            + "best_price TEXT NOT NULL DEFAULT '', "
            + "availability TEXT NOT NULL DEFAULT '1', "
            + "optionscount TEXT NOT NULL DEFAULT '', "
            + "variantscount TEXT NOT NULL DEFAULT '', "
            + "shareurl TEXT NOT NULL DEFAULT '', "
            + "category TEXT NOT NULL DEFAULT '::', "
            + "updated_time TEXT NOT NULL DEFAULT '', "
            + "sort_order INTEGER NOT NULL DEFAULT 0, "
            + "callflag TEXT NOT NULL DEFAULT '0', "
            + "description TEXT NOT NULL DEFAULT '', "
            + "other_images TEXT NOT NULL DEFAULT '', "
            + "attribute_group TEXT)";

    /**
     * parent_id '0' marks a category stored without a parent; sort_order keeps the position the
     * category had in the list addCategory received.
     */
    private static final String CREATE_CATEGORIES = "CREATE TABLE categories ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "category_id TEXT NOT NULL UNIQUE, "
            + "name TEXT NOT NULL DEFAULT '', "
            + "parent_id TEXT NOT NULL DEFAULT '0', "
            + "sort_order INTEGER NOT NULL DEFAULT 0)";

    /**
     * option_id is unique across all products, so a repeated id replaces the earlier row even when
     * that row belongs to another product.
     */
    private static final String CREATE_OPTIONS = "CREATE TABLE options ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "option_id TEXT NOT NULL UNIQUE, "
            + "product_id TEXT NOT NULL, "
            + "position INTEGER NOT NULL, "
            + "name TEXT NOT NULL DEFAULT '')";

    /**
     * option_value_id has no UNIQUE constraint; rows don't pile up only because replaceChildren
     * deletes a product's values before inserting new ones.
     */
    private static final String CREATE_OPTION_VALUES = "CREATE TABLE option_values ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "option_value_id TEXT, "
            + "option_id TEXT NOT NULL, "
            + "product_id TEXT NOT NULL, "
            + "name TEXT NOT NULL DEFAULT '', "
            + "position INTEGER NOT NULL DEFAULT 0)";

    /** Read by index: 1 variant id, 2 price, 3 option values joined with ":;", 4 special price. */
    private static final String CREATE_VARIANTS = "CREATE TABLE variants ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "variant_id TEXT NOT NULL UNIQUE, "
            + "price TEXT NOT NULL DEFAULT '', "
            + "option_values TEXT NOT NULL DEFAULT '', "
            + "special_price TEXT NOT NULL DEFAULT '', "
            + "product_id TEXT NOT NULL, "
            + "title TEXT NOT NULL DEFAULT '', "
            + "sort_order INTEGER NOT NULL DEFAULT 0)";

    /**
     * One line per product and variant pair; addToCart raises the quantity of an existing line
     * instead of adding a second one, and price holds the unit price passed at the last add.
     */
    private static final String CREATE_CART = "CREATE TABLE cart ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "product_id TEXT NOT NULL, "
            + "variant_id TEXT NOT NULL, "
            + "quantity INTEGER NOT NULL DEFAULT 1, "
            + "price REAL NOT NULL DEFAULT 0, "
            + "UNIQUE(product_id, variant_id))";

    /**
     * At most one favourite per product; variant_id '0' means no variant was given.
     */
    private static final String CREATE_FAVOURITE = "CREATE TABLE favourite ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "product_id TEXT NOT NULL UNIQUE, "
            + "variant_id TEXT NOT NULL DEFAULT '0', "
            + "price REAL NOT NULL DEFAULT 0)";

    /** Product columns 0..15, the common head of cart and favourite rows. */
    private static final String PRODUCT_ROW_PREFIX = "p._id, p.product_id, p.name, p.product_code, "
            + "p.image, p.brand, p.price, p.special_price, p.best_price, p.availability, "
            + "p.optionscount, p.variantscount, p.shareurl, p.category, p.updated_time, p.sort_order";

    /** ORDER BY clauses of getProducts, by sort type. */
    private static final String[] PRODUCT_SORTS = {
            "sort_order, _id",
            "name COLLATE NOCASE, _id",
            "CAST(best_price AS REAL), sort_order, _id",
            "CAST(best_price AS REAL) DESC, sort_order, _id"};

    /** Cart lines whose product or variant is gone are hidden, so every shown line resolves. */
    private static final String CART_JOIN = " FROM cart c"
            + " JOIN products p ON p.product_id = c.product_id"
            + " JOIN variants v ON v.variant_id = c.variant_id";

    /**
     * Private, so getInstance is the only way to obtain a helper.
     */
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Synchronized so two threads can't each build a helper; the application context is kept
     * because the instance outlives any Activity that first asks for it.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_PRODUCTS);
        db.execSQL(CREATE_CATEGORIES);
        db.execSQL(CREATE_OPTIONS);
        db.execSQL(CREATE_OPTION_VALUES);
        db.execSQL(CREATE_VARIANTS);
        db.execSQL(CREATE_CART);
        db.execSQL(CREATE_FAVOURITE);
        // These indexes serve the parent_id, product_id and option_id lookups below; the variants
        // index also covers the exact option-values match in getVariantForProductFromOptionParam.
        db.execSQL("CREATE INDEX idx_categories_parent ON categories(parent_id)");
        db.execSQL("CREATE INDEX idx_options_product ON options(product_id)");
        db.execSQL("CREATE INDEX idx_option_values_option ON option_values(option_id)");
        db.execSQL("CREATE INDEX idx_variants_product ON variants(product_id, option_values)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops every table, cart and favourites included, then rebuilds the empty schema, so no
        // data is carried across versions.
        String[] tables = {"products", "categories", "options", "option_values", "variants", "cart", "favourite"};
        for (String table : tables) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    /**
     * Synchronized so concurrent first calls open the database only once; the first
     * getWritableDatabase runs onCreate or onUpgrade when needed.
     */
    private synchronized SQLiteDatabase db() {
        if (db == null) {
            db = getWritableDatabase();
        }
        return db;
    }

    // ------------------------------------------------------------------ catalogue sync

    /** Clears products and categories before a catalogue sync; cart and favourites stay. */
    public void truncateDatabase() {
        SQLiteDatabase d = db();
        d.beginTransaction();
        try {
            // Options, option values and variants are left in place too; they are replaced per
            // product when later data carries them.
            d.delete("products", null, null);
            d.delete("categories", null, null);
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
    }

    /**
     * Inserts or replaces each product in one transaction and gives it sort_order equal to its
     * list index, so sort type 0 keeps the server order. REPLACE deletes the old row and inserts a
     * new one, so a product seen again gets a new _id and falls back to the defaults for columns
     * not set here, such as updated_time. Children are rewritten only when the product carries
     * options or variants; otherwise the stored ones stay. A null list does nothing.
     */
    public void addProducts(List<Product> products) {
        if (products == null) return;
        SQLiteDatabase d = db();
        d.beginTransaction();
        try {
            for (int i = 0; i < products.size(); i++) {
                Product p = products.get(i);
                ContentValues cv = productValues(p);
                cv.put("sort_order", i);
                d.insertWithOnConflict("products", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                if (p.getOptions() != null || p.getVariants() != null) {
                    replaceChildren(d, p);
                }
            }
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
    }

    /**
     * Inserts or replaces categories by category_id in one transaction, with sort_order set to the
     * list index. A replaced category gets a new _id, which only matters as the tie-breaker in
     * ordering.
     */
    public void addCategory(List<Category> categories) {
        if (categories == null) return;
        SQLiteDatabase d = db();
        d.beginTransaction();
        try {
            for (int i = 0; i < categories.size(); i++) {
                Category c = categories.get(i);
                ContentValues cv = new ContentValues();
                cv.put("category_id", c.getCategoryId());
                put(cv, "name", c.getName());
                cv.put("parent_id", TextUtils.isEmpty(c.getParentId()) ? "0" : c.getParentId());
                cv.put("sort_order", i);
                d.insertWithOnConflict("categories", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
    }

    /**
     * Stores one product fetched on its own: updates (or inserts) its row, replaces its options,
     * option values and variants, and stamps the fetch time read by getProductUpdateStatus.
     */
    public void updateProduct(Product p) {
        SQLiteDatabase d = db();
        d.beginTransaction();
        try {
            ContentValues cv = productValues(p);
            cv.put("updated_time", String.valueOf(System.currentTimeMillis()));
            // Updating first keeps the existing row's _id and sort_order; only a product not yet
            // stored is inserted, and it takes sort_order 0.
            if (d.update("products", cv, "product_id = ?", args(p.getProductId())) == 0) {
                d.insert("products", null, cv);
            }
            // Children are always rebuilt here, so a product without options or variants ends up
            // with none stored.
            replaceChildren(d, p);
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
    }

    private ContentValues productValues(Product p) {
        ContentValues cv = new ContentValues();
        // product_id is always put, because it is the key every caller matches on.
        cv.put("product_id", p.getProductId());
        // Absent values are left out so the column defaults apply.
        put(cv, "name", p.getName());
        put(cv, "product_code", p.getProductCode());
        put(cv, "image", p.getImage());
        put(cv, "brand", p.getBrand());
        put(cv, "price", p.getPrice());
        put(cv, "special_price", p.getSpecialPrice());
        put(cv, "best_price", p.getBestPrice());
        put(cv, "availability", p.getAvailability());
        put(cv, "optionscount", p.getOptionscount());
        put(cv, "variantscount", p.getVariantscount());
        put(cv, "shareurl", p.getShareurl());
        // A list ['12', '15'] becomes ':12:15:' and an empty list becomes '::'. The outer colons
        // let LIKE '%:12:%' match whole ids only, so id 1 never matches 12.
        if (p.getCategory() != null) {
            cv.put("category", ":" + TextUtils.join(":", p.getCategory()) + ":");
        }
        put(cv, "callflag", p.getCallflag());
        put(cv, "description", p.getDescription());
        if (p.getOtherImages() != null) {
            cv.put("other_images", p.getOtherImages().toString());
        }
        JsonElement attributes = p.getAttributeGroup();
        // An empty object means no specification, like an absent one.
        if (attributes != null && !attributes.isJsonNull()
                && !(attributes.isJsonObject() && attributes.getAsJsonObject().size() == 0)) {
            // A JSON primitive is stored as its plain string; an array or a non-empty object is
            // stored as its JSON text.
            cv.put("attribute_group", attributes.isJsonPrimitive() ? attributes.getAsString() : attributes.toString());
        }
        return cv;
    }

    /**
     * Deletes every option, option value and variant of the product, then inserts the ones it
     * carries. Callers run this inside their transaction, so the deletes and the inserts commit
     * together.
     */
    private void replaceChildren(SQLiteDatabase d, Product p) {
        String pid = p.getProductId();
        d.delete("options", "product_id = ?", args(pid));
        d.delete("option_values", "product_id = ?", args(pid));
        d.delete("variants", "product_id = ?", args(pid));
        if (p.getOptions() != null) {
            for (Option o : p.getOptions()) {
                ContentValues cv = new ContentValues();
                cv.put("option_id", o.getId());
                cv.put("product_id", pid);
                cv.put("position", o.getPosition());
                cv.put("name", nz(o.getName()));
                d.insertWithOnConflict("options", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                List<String> values = o.getValues();
                for (int j = 0; values != null && j < values.size(); j++) {
                    ContentValues vv = new ContentValues();
                    // Value ids and positions are 1-based per option: option 7 with values ['S',
                    // 'M'] gives '7_1' at position 1 and '7_2' at position 2.
                    vv.put("option_value_id", o.getId() + "_" + (j + 1));
                    vv.put("option_id", o.getId());
                    vv.put("product_id", pid);
                    vv.put("name", nz(values.get(j)));
                    vv.put("position", j + 1);
                    d.insert("option_values", null, vv);
                }
            }
        }
        if (p.getVariants() != null) {
            for (int i = 0; i < p.getVariants().size(); i++) {
                Variant v = p.getVariants().get(i);
                ContentValues cv = new ContentValues();
                cv.put("variant_id", v.getId());
                cv.put("price", nz(v.getPrice()));
                // Values are joined in list order, so ['Red', 'L'] becomes 'Red:;L'.
                // getVariantForProductFromOptionParam must join the chosen values in the same
                // order to find this row.
                cv.put("option_values", v.getOptionValues() == null ? "" : TextUtils.join(":;", v.getOptionValues()));
                cv.put("special_price", nz(v.getSpecialPrice()));
                cv.put("product_id", pid);
                cv.put("title", nz(v.getTitle()));
                // sort_order keeps list order, so getFirstVariantForProduct returns the first
                // variant the product lists.
                cv.put("sort_order", i);
                d.insertWithOnConflict("variants", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
    }

    // ------------------------------------------------------------------ products

    /** One product row, all columns in table order. */
    public Cursor getProductData(String productId) {
        return db().rawQuery("SELECT * FROM products WHERE product_id = ?", args(productId));
    }

    /**
     * Products for the grids, same columns as getProductData. categoryId null or "" means every
     * product; query null or "" means no name filter (else a case-insensitive "contains").
     * sortType: 0 the server's order, 1 name A-Z, 2 price low to high, 3 price high to low.
     */
    public Cursor getProducts(String categoryId, String query, int sortType) {
        // '1 = 1' lets each filter be appended with AND whether or not an earlier one was added;
        // values collects the bound arguments in the same order as their placeholders.
        StringBuilder sql = new StringBuilder("SELECT * FROM products WHERE 1 = 1");
        List<String> values = new ArrayList<String>();
        if (!TextUtils.isEmpty(categoryId)) {
            sql.append(" AND category LIKE ?");
            // Category 12 gives '%:12:%', which matches ':5:12:' but not ':112:'.
            values.add("%:" + categoryId + ":%");
        }
        if (!TextUtils.isEmpty(query)) {
            sql.append(" AND name LIKE ? ESCAPE '\\'");
            // Backslash is escaped first so the escapes added for % and _ are not doubled.
            // '50%_off' becomes '%50\%\_off%', so the user's % and _ match literally. SQLite's
            // LIKE ignores case only for ASCII letters.
            values.add("%" + query.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%");
        }
        // A sortType outside 1..3 falls back to server order. Prices sort as numbers through CAST,
        // and an empty best_price casts to 0, so such products come first in ascending order and
        // last in descending order; sort_order and _id break ties.
        sql.append(" ORDER BY ").append(sortType >= 1 && sortType <= 3 ? PRODUCT_SORTS[sortType] : PRODUCT_SORTS[0]);
        return db().rawQuery(sql.toString(), values.toArray(new String[values.size()]));
    }

    /** The local fetch time of the product in ms as text, or "" when never fetched on its own. */
    public String getProductUpdateStatus(String productId) {
        return firstString("SELECT updated_time FROM products WHERE product_id = ?", args(productId), "");
    }

    /**
     * The numeric id is compared as its decimal text, so 42 matches product_id '42' but not '042'.
     */
    public String getProductName(int productId) {
        return firstString("SELECT name FROM products WHERE product_id = ?", args(String.valueOf(productId)), "");
    }

    /** The product's category ids as ":12:15:", "::" when none. */
    public String getCategory(String productId) {
        return firstString("SELECT category FROM products WHERE product_id = ?", args(productId), "::");
    }

    // ------------------------------------------------------------------ categories

    public String getCategoryName(String categoryId) {
        return firstString("SELECT name FROM categories WHERE category_id = ?", args(categoryId), "");
    }

    /** Direct subcategories, by name when pref "sort_cat_alpha" is "1", else in the server's order. */
    public Cursor getSubCategories(String parentId) {
        // The preference is read on each call, so a change takes effect on the next query;
        // anything but '1' keeps server order. Only the two fixed ORDER BY strings are
        // concatenated into the SQL.
        boolean alpha = "1".equals(new PreferenceHelper(context).getPreference("sort_cat_alpha"));
        String order = alpha ? "name COLLATE NOCASE, _id" : "sort_order, _id";
        return db().rawQuery("SELECT * FROM categories WHERE parent_id = ? ORDER BY " + order, args(parentId));
    }

    public int getCategoryCount(String categoryId) {
        // Counts direct children only, not deeper descendants.
        return (int) DatabaseUtils.longForQuery(db(),
                "SELECT COUNT(*) FROM categories WHERE parent_id = ?", args(categoryId));
    }

    public int getProductCount(String categoryId) {
        // Uses the same ':id:' matching as getProducts. A null or empty id gives '%::%', which
        // matches only products whose category text contains '::', such as the default.
        return (int) DatabaseUtils.longForQuery(db(),
                "SELECT COUNT(*) FROM products WHERE category LIKE ?", args("%:" + nz(categoryId) + ":%"));
    }

    // ------------------------------------------------------------------ options and variants

    /** Rows: 1 option id, 2 product id, 3 position (1-based), 4 name; by position. */
    public String[][] getOptionsEntryForProduct(String productId) {
        // Column 0 is the row _id; ordering by position and then _id keeps the order stable when
        // positions repeat.
        return toArray(db().rawQuery("SELECT * FROM options WHERE product_id = ? ORDER BY position, _id",
                args(productId)));
    }

    /** Rows: 4 is the value shown. */
    public String[][] getOptionValues(String optionId) {
        // Values come in their 1-based position order, which is the order the option listed them.
        return toArray(db().rawQuery("SELECT * FROM option_values WHERE option_id = ? ORDER BY position, _id",
                args(optionId)));
    }

    public String[][] getFirstVariantForProduct(String productId) {
        // Returns an empty array, not null, when the product has no variants.
        return toArray(db().rawQuery(
                "SELECT * FROM variants WHERE product_id = ? ORDER BY sort_order, _id LIMIT 1", args(productId)));
    }

    /** The variant whose option values match the chosen ones, or null when none does. */
    public String[][] getVariantForProductFromOptionParam(String productId, String[] optionValues) {
        // Values must be passed in the stored order and exact case, because they are joined with
        // ':;' and compared with '=': {'Red', 'L'} matches 'Red:;L' but not 'L:;Red'.
        String[][] rows = toArray(db().rawQuery(
                "SELECT * FROM variants WHERE product_id = ? AND option_values = ? ORDER BY sort_order, _id LIMIT 1",
                args(productId, TextUtils.join(":;", optionValues))));
        // Unlike the other variant lookups, no match gives null rather than an empty array.
        return rows.length == 0 ? null : rows;
    }

    /** Looks up by variant id (not product id). */
    public String[][] getVariantForProduct(String variantId) {
        // variant_id is unique, so at most one row comes back, with the columns described on
        // CREATE_VARIANTS.
        return toArray(db().rawQuery("SELECT * FROM variants WHERE variant_id = ?", args(variantId)));
    }

    public String getVariantTitle(String variantId) {
        // Returns '' when the variant is not stored.
        return firstString("SELECT title FROM variants WHERE variant_id = ?", args(variantId), "");
    }

    // ------------------------------------------------------------------ favourites

    public void addFav(String productId, String variantId, double price) {
        ContentValues cv = new ContentValues();
        cv.put("product_id", nz(productId));
        // A missing variant is stored as '0'.
        cv.put("variant_id", variantId == null ? "0" : variantId);
        cv.put("price", price);
        // product_id is unique here, so adding an existing favourite replaces its variant and
        // price; the replacing row gets a new _id, which moves it to the end of getFavourite's
        // order.
        db().insertWithOnConflict("favourite", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFav(String productId) {
        db().delete("favourite", "product_id = ?", args(productId));
    }

    public boolean getFav_stat(String productId) {
        // True when any favourite row names the product, even one no longer in products, which
        // getFavourite would hide.
        return DatabaseUtils.longForQuery(db(),
                "SELECT COUNT(*) FROM favourite WHERE product_id = ?", args(productId)) > 0;
    }

    /** Rows: product columns 0..15, then 16 variant id, 17 price. */
    public String[][] getFavourite() {
        // The inner join drops favourites whose product is no longer stored, for example right
        // after truncateDatabase until the products are added again. Rows come oldest first by
        // favourite _id.
        return toArray(db().rawQuery("SELECT " + PRODUCT_ROW_PREFIX + ", f.variant_id, f.price"
                + " FROM favourite f JOIN products p ON p.product_id = f.product_id ORDER BY f._id", null));
    }

    // ------------------------------------------------------------------ cart

    /** Adds one unit of the variant; a call without a variant stores nothing. */
    public void addToCart(Context ctx, String productId, String variantId, double price) {
        // A missing, empty or '0' variant is refused, because every cart line must name a variant
        // for CART_JOIN to show it.
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(variantId) || "0".equals(variantId)) {
            CustomLogger.showLog("Database", "addToCart without a variant: " + productId);
            return;
        }
        SQLiteDatabase d = db();
        d.beginTransaction();
        try {
            SQLiteStatement up = d.compileStatement(
                    "UPDATE cart SET quantity = quantity + 1, price = ? WHERE product_id = ? AND variant_id = ?");
            // Each add overwrites the stored unit price with the current one: adding at 10.0 and
            // then at 12.0 leaves quantity 2 and price 12.0.
            up.bindDouble(1, price);
            up.bindString(2, productId);
            up.bindString(3, variantId);
            // Raising an existing line is tried first; a new line with quantity 1 is inserted only
            // when the update changed no row.
            if (up.executeUpdateDelete() == 0) {
                ContentValues cv = new ContentValues();
                cv.put("product_id", productId);
                cv.put("variant_id", variantId);
                cv.put("quantity", 1);
                cv.put("price", price);
                d.insert("cart", null, cv);
            }
            up.close();
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
    }

    /** Units in the cart. */
    public int getCartCount() {
        // Counts units, not lines: two of one variant plus one of another gives 3. Lines whose
        // product or variant is gone are not counted, and an empty cart gives 0.
        return (int) DatabaseUtils.longForQuery(db(), "SELECT COALESCE(SUM(c.quantity), 0)" + CART_JOIN, null);
    }

    /** Rows: product columns 0..15, then 16 quantity, 17 variant id, 18 unit price when added. */
    public String[][] getCart() {
        // Ordered by cart _id, so lines keep the order in which they were first added; later adds
        // only update a line.
        return toArray(db().rawQuery("SELECT " + PRODUCT_ROW_PREFIX + ", c.quantity, c.variant_id, c.price"
                + CART_JOIN + " ORDER BY c._id", null));
    }

    /** [0] subtotal as "0.00" (special price when set, else price), [1] units. */
    public String[] getCartSubTotal() {
        // The subtotal uses the variant's current prices, not the price stored on the line, and
        // text that isn't a number casts to 0. Example: 2 units with special '' and price '10'
        // plus 1 unit with special '8' give 2*10 + 1*8 = 28, returned as '28.00' with units '3'.
        // COALESCE makes an empty cart give '0.00' and '0'.
        Cursor c = db().rawQuery("SELECT COALESCE(SUM(c.quantity * CAST(CASE WHEN v.special_price <> ''"
                + " THEN v.special_price ELSE v.price END AS REAL)), 0), COALESCE(SUM(c.quantity), 0)"
                + CART_JOIN, null);
        try {
            // An aggregate query without GROUP BY always returns exactly one row, so moveToFirst
            // succeeds. Locale.US keeps '.' as the decimal separator whatever the device locale.
            c.moveToFirst();
            return new String[]{String.format(Locale.US, "%.2f", c.getDouble(0)), c.getString(1)};
        } finally {
            c.close();
        }
    }

    // ------------------------------------------------------------------ helpers

    private static String nz(String s) {
        // Maps null to '' for NOT NULL columns and bound arguments.
        return s == null ? "" : s;
    }

    private static String[] args(String... values) {
        // Builds a new array and leaves the caller's varargs array unchanged.
        String[] out = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = nz(values[i]);
        }
        return out;
    }

    private static void put(ContentValues cv, String column, String value) {
        // In updateProduct's update, a column left out this way keeps its stored value instead of
        // taking the default.
        if (value != null) {
            cv.put(column, value);
        }
    }

    private String firstString(String sql, String[] selectionArgs, String fallback) {
        Cursor c = db().rawQuery(sql, selectionArgs);
        try {
            // Reads only the first column of the first row, and returns the fallback when there is
            // no row or that value is SQL NULL.
            return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : fallback;
        } finally {
            c.close();
        }
    }

    /** Copies every row and column as strings and closes the cursor; no rows gives an empty array. */
    private static String[][] toArray(Cursor c) {
        try {
            // getCount runs the query and sizes the array; numeric columns come back as their text
            // form and SQL NULL as null.
            String[][] rows = new String[c.getCount()][];
            int i = 0;
            while (c.moveToNext()) {
                String[] row = new String[c.getColumnCount()];
                for (int j = 0; j < row.length; j++) {
                    row[j] = c.getString(j);
                }
                rows[i++] = row;
            }
            return rows;
        } finally {
            c.close();
        }
    }
}
