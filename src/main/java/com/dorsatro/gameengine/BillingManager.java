/*
 * Sells in-app products and subscriptions through the Play Billing client and reports store events
 * to CommonFunction as JSON or text. initialize reads a product map from JSON and connects; a zero
 * result in the override a marks billing ready and calls queryProductDetails, whose responses
 * merge into productDetails until pendingQueries reaches zero, then the catalog is reported.
 * startPurchase needs those details. Purchases from onPurchasesUpdated or queryPurchases go
 * through processPurchase, which checks the signature and then consumes or acknowledges. The
 * products map, productDetails and the two in-flight sets are shared by all these paths.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import c.g_2;
import c.j_2;
import c.k_2;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.dorsatro.puzzlehero.SmartApplication;
import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class BillingManager implements c.c_2, g_2, j_2 {
    // Main thread handler
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Product types
    private enum ProductType {
        /**
         * Constant names equal the JSON strings, so both these annotations and the valueOf call in
         * deserializeProductDefinition accept "consumable", "non_consumable" and "subs"; name() of
         * the chosen constant is the type string the callbacks receive.
         */
        @SerializedName("consumable")
        consumable,
        @SerializedName("non_consumable")
        non_consumable,
        @SerializedName("subs")
        subs
    }

    // Data classes for JSON deserialization
    private static class ProductDefinition {
        /**
         * One value of the config's products map; its key in that map is the game-side product
         * key, while id is compared against the ids held in productDetails and in each purchase's
         * c() list.
         */
        @SerializedName("id")
        public String id;

        @SerializedName("type")
        public ProductType type;
    }

    /**
     * One entry of the JSON arrays sent to the callbacks; productKey is written as "name" and
     * productId as "id", so the callback sees the config key under "name". Catalog entries leave
     * the three receipt fields empty.
     */
    private static class ProductInfo {
        @SerializedName("name")
        public String productKey;

        @SerializedName("id")
        public String productId;

        @SerializedName("type")
        public String productType;

        @SerializedName("title")
        public String title;

        @SerializedName("description")
        public String description;

        @SerializedName("price")
        public String price;

        @SerializedName("currencyCode")
        public String currencyCode;

        @SerializedName("receiptCipheredPayload")
        public String receiptCipheredPayload;

        @SerializedName("transactionId")
        public String transactionId;

        @SerializedName("receipt")
        public String receipt;
    }

    // Singleton handling
    private static BillingManager instance = null;

    // Initialization state
    private boolean initialized = false;

    // Available products
    private Map<String, ProductDefinition> products = new HashMap<>();

    // Queried product details
    private Map<String, ProductDetails> productDetails = new HashMap<>();

    // Purchase list
    private List<Purchase> purchases = new ArrayList<>();
  

 // Consume/acknowledge purchases

    private Set<Purchase> consumingPurchases = new HashSet<>();
    /**
     * Purchases with a consume or acknowledge request outstanding; each entry is removed in its
     * result callback, so contains() blocks a duplicate request only while one is in flight.
     */
    private Set<Purchase> acknowledgingPurchases = new HashSet<>();

    // Store Client
    private BillingClient billingClient = null;

    // Query states
    private int pendingQueries = 0;

    // Store ready
    private boolean billingReady = false;

    // Reconnect delay

    private long retryDelay = 1000;

    /**
     * Lazily creates the shared instance; synchronized so two threads calling at once cannot
     * create two.
     */
    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /**
     * Returns with no callback when productKey is not in the config or its details have not
     * arrived from queryProductDetails, so a purchase started before the catalog callback does
     * nothing.
     */
    public void startPurchase(String productKey) {
        ProductDefinition def = findProduct(productKey);
        if (def == null) {
            return;
        }

        // Selected product details
        ProductDetails details = productDetails.get(def.id);
        if (details == null) {
            return;
        }

        BillingFlowParams.ProductDetailsParams productDetailsParams;
        // Subscriptions also need an offer token: the first entry of details.e() supplies it, and
        // the token stays empty when that list is null.
        if (def.type == ProductType.subs) {
            String offerToken = "";
            List<ProductDetails.SubscriptionOfferDetails> offers = details.e();
            if(offers != null) {
                ProductDetails.SubscriptionOfferDetails selectedOffer = offers.get(0);
                offerToken = selectedOffer.a();
            }

            productDetailsParams = BillingFlowParams.ProductDetailsParams.a()
                    .setProductDetails(details)
                    .setOfferToken(offerToken)
                    .a();
        }
        else {
            productDetailsParams = BillingFlowParams.ProductDetailsParams.a()
                    .setProductDetails(details)
                    .a();
        }

        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(productDetailsParams);
        BillingFlowParams billingFlowParams = BillingFlowParams.a()
                .setProductDetailsParamsList(productDetailsParamsList)
                .a();

        // The flow is launched on the current activity's UI thread; with no activity nothing is
        // launched and no failure callback fires.
        Activity activity = SmartApplication.getInstance().getActivity();

        if (activity != null) {
            activity.runOnUiThread(() -> {
                launchBillingFlow(activity, billingFlowParams);
            });
        }
    }

    public void queryProductDetails() {
        List<QueryProductDetailsParams.Product> inAppProductParams = new ArrayList<>();
        List<QueryProductDetailsParams.Product> subsProductParams = new ArrayList<>();

        // Subscriptions become "subs" queries and both one-time types become "inapp" queries, so
        // at most two requests are sent, one per non-empty group.
        for (Map.Entry<String, ProductDefinition> item : products.entrySet()) {
            String productId = item.getValue().id;
            ProductType productType = item.getValue().type;

            QueryProductDetailsParams.Product productParam;

            switch (productType) {
                case subs:
                    productParam = QueryProductDetailsParams.Product.a()
                            .b(productId)
                            .c("subs")
                            .a();
                    subsProductParams.add(productParam);
                    break;
                case consumable:
                case non_consumable:
                    productParam = QueryProductDetailsParams.Product.a()
                            .b(productId)
                            .c("inapp")
                            .a();
                    inAppProductParams.add(productParam);
                    break;
            }
        }

        // Clearing here means startPurchase returns early until fresh responses have been merged
        // back in.
        productDetails.clear();
        pendingQueries = 0;

        // Both requests are counted before either is sent, so the first response cannot see zero
        // while the second is outstanding; e.g. three consumables and one subscription give 2, and
        // the catalog callback fires only when the second response brings it to 0.
        if (inAppProductParams.size() > 0) {
            ++pendingQueries;
        }
        if (subsProductParams.size() > 0) {
            ++pendingQueries;
        }

        if (inAppProductParams.size() > 0) {
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.a()
                            .setProductList(inAppProductParams)
                            .a();

            billingClient.queryProductDetailsAsync(queryProductDetailsParams, this);
        }

        if (subsProductParams.size() > 0) {
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.a()
                            .setProductList(subsProductParams)
                            .a();

            billingClient.queryProductDetailsAsync(queryProductDetailsParams, this);
        }
    }

    /**
     * Sends an in-app and a subscription request with separate callbacks;
     * onStorePurchaseRestoreCompleted is called from onInAppRestoreResult alone, independent of
     * when onSubsRestoreResult runs.
     */
    public void restorePurchases() {
        billingClient.h(
            k_2.a()
                .b("inapp")
                .a(),
            this::onInAppRestoreResult);

        billingClient.h(
            k_2.a()
                .b("subs")
                .a(),
            this::onSubsRestoreResult);
    }

    /**
     * Reflects the latest result seen by the override a or onBillingServiceDisconnected; false
     * until the first zero result.
     */
    public boolean isBillingReady() {
        return billingReady;
    }

    //
    // Initialize using JSON configuration
    //

    public synchronized void initialize(String configJson) {
        // Later calls return at once, keeping the first config and client.
        if (initialized) {
            return;
        }

        // Routing ProductDefinition through deserializeProductDefinition lets an entry without
        // "type" default to consumable.
        Gson gson = new GsonBuilder()
            .registerTypeAdapter(ProductDefinition.class, (JsonDeserializer<ProductDefinition>) (json, typeOfT, context) ->
                deserializeProductDefinition(json, typeOfT, context)).create();

        // Get products data
        JsonObject productsDictionary = gson.fromJson(configJson, JsonObject.class);

        // Set which products are available
        Type mapType = new TypeToken<Map<String, ProductDefinition>>() {}.getType();
        // Expects an object whose "products" member maps product keys to definitions, e.g.
        // {"products":{"gems":{"id":"gems_100"}}} yields key gems, id gems_100, type consumable.
        products = gson.fromJson(productsDictionary.get("products"), mapType);

        billingClient = BillingClient.newBuilder(SmartApplication.getInstance())
            .c(this)
            .b()
            .a();

        // Establish a connection to Google Play
        connectBillingClient();

        // Set only after parsing and client setup, so if parsing throws the flag stays false and a
        // later call parses again.
        initialized = true;
    }

    //
    // Store requests
    //

    private void connectBillingClient() {
        billingClient.j(this);
    }

    private void launchBillingFlow(Activity activity, BillingFlowParams billingFlowParams) {
        // Launch the billing flow
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        // Only a nonzero b() is handled here: 7 re-queries owned purchases so they pass through
        // processPurchase, any other value reports onStorePurchaseFailed with empty strings.
        if (billingResult.b() != 0) {
            // Already own
            if (billingResult.b() == 7) {
                // Query all purchases
                queryPurchases();
            } else {
                if (CommonFunction.getInstance().getStorePurchaseCallback()) {
                    CommonFunction.onStorePurchaseFailed("", "");
                }
            }
        }
    }

    /**
     * Returns doing nothing before initialize has built the client. Both handlers feed
     * processPurchase, where the in-flight sets stop a second request for a purchase that
     * onPurchasesUpdated already sent.
     */
    protected void queryPurchases() {
        if(billingClient == null) {
            return;
        }
        billingClient.h(
            k_2.a()
                .b("inapp")
                .a(),
            this::handleInAppPurchases);

        billingClient.h(
            k_2.a()
                .b("subs")
                .a(),
            this::handleSubsPurchases);
    }

    /**
     * Only entries with d() equal to 1 and h() false reach processPurchase; the BillingResult is
     * not inspected.
     */
    private void handleInAppPurchases(BillingResult billingResult,
                                      List<Purchase> purchases) {
        // Process each purchase
        for (Purchase purchase : purchases) {
            // Purchased state
            if (purchase.d() == 1) {
                // Not yet acknowledged
                if (!purchase.h()) {
                    processPurchase(purchase);
                }
            }
        }
    }


    /**
     * Same filter as handleInAppPurchases, applied to the subscription list.
     */
    private void handleSubsPurchases(BillingResult billingResult,
                                     List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Purchased state
            if (purchase.d() == 1) {
                // Not yet acknowledged
                if (!purchase.h()) {
                    processPurchase(purchase);
                }
            }
        }
    }

    /**
     * Looks up by game-side key, not store id; null for an unknown key.
     */
    private ProductDefinition findProduct(String productKey) {
        return products.get(productKey);
    }

    /**
     * While the purchase is in acknowledgingPurchases a repeat call, such as a retry overlapping a
     * new query, sends nothing.
     */
    private void acknowledgePurchase(Purchase purchase) {
        // Add to acknowledging set
        if (!acknowledgingPurchases.contains(purchase)) {
            acknowledgingPurchases.add(purchase);

            // Acknowledge the purchase
            c.a_2 acknowledgePurchaseParams =
                c.a_2.b()
                    .b(purchase.f())
                    .a();

            billingClient.a(acknowledgePurchaseParams,
                billingResult -> onAcknowledgeResult(purchase, billingResult));
        }
    }

    /**
     * Mirrors acknowledgePurchase with consumingPurchases; onConsumeResult removes the entry,
     * after which a retry can send again.
     */
    private void consumePurchase(Purchase purchase) {
        // Add to consuming set
        if (!consumingPurchases.contains(purchase)) {
            consumingPurchases.add(purchase);

            // Consume the purchase
            c.d_2 consumeParams =
                c.d_2.b()
                    .b(purchase.f())
                    .a();

            billingClient.b(consumeParams,
                (billingResult, purchaseToken) -> onConsumeResult(purchase, billingResult, purchaseToken));
        }
    }

    /**
     * A failed check returns with no callback and no consume or acknowledge request.
     */
    private void processPurchase(Purchase purchase) {
        // Verify the purchase signature
        if (!SignatureVerifier.verifyPurchase(purchase.b(),
                purchase.g())) {
            return;
        }

        // Assume all purchases are consumable
        boolean consumable = true;

        // Check if the purchased item is consumable
        List<String> purchaseProducts = purchase.c();
        // Each product id is matched to its first config entry by id; one non-consumable or
        // subscription match makes the whole purchase acknowledged. Ids absent from the config
        // keep the default, so they are consumed; e.g. [gems_100] with gems_100 consumable is
        // consumed, [gems_100, no_ads] with no_ads non_consumable is acknowledged.
        for (String product : purchaseProducts) {
            for (Map.Entry<String, ProductDefinition> item : products.entrySet()) {
                ProductDefinition def = item.getValue();
                if (product.equals(def.id)) {
                    // Determine if the purchase is consumable
                    if (def.type != ProductType.consumable) {
                        consumable = false;
                    }
                    break;
                }
            }
        }

        if (consumable) {
            // Consume the purchase
            consumePurchase(purchase);
        } else {
            // A purchase whose h() is true gets no request here and so no onStorePurchased
            // callback.
            if (!purchase.h()) {
                // Acknowledge
                acknowledgePurchase(purchase);
            }
        }
    }

    //
    // Private implementation
    //

    private void scheduleReconnect() {
        // Waits the current delay, then doubles it for the next attempt up to 900000 ms (15
        // minutes): 1000, 2000, 4000 and so on.
        mainHandler.postDelayed(this::connectBillingClient, retryDelay);

        retryDelay = Math.min(retryDelay * 2, 900000);
    }

    /**
     * Reports each purchase with h() true as restored, using JSON built from the current
     * productDetails, then signals completion even when the list is empty.
     */
    private void onInAppRestoreResult(
        BillingResult billingResult, List<Purchase> purchases) {
        // Restore in-app products
        for (Purchase purchase : purchases) {
            if (purchase.h()) {
                String productJson = buildPurchaseJson(purchase);

                if (CommonFunction.getInstance().getStorePurchaseCallback()) {
                    CommonFunction.onStorePurchaseRestored(productJson, "");
                    }
            }
        }

        CommonFunction.onStorePurchaseRestoreCompleted(true, "");
    }

    /**
     * Reports subscriptions the same way but sends no completion callback of its own.
     */
    private void onSubsRestoreResult(
        BillingResult billingResult, List<Purchase> purchases) {
        // Restore subscriptions
        for (Purchase purchase : purchases) {
            if (purchase.h()) {
                String productJson = buildPurchaseJson(purchase);
                if (CommonFunction.getInstance().getStorePurchaseCallback()) {
                    CommonFunction.onStorePurchaseRestored(productJson, "");
                    }
            }
        }
    }

    /**
     * The purchase leaves the set before any retry is posted, otherwise the retry's contains check
     * would skip it.
     */
    private void onAcknowledgeResult(
        Purchase purchase, BillingResult billingResult) {
        // Remove from acknowledging set
        acknowledgingPurchases.remove(purchase);

        // Check for success
        if (billingResult.b() ==
            0) {
            // Success reports onStorePurchased with this purchase's JSON; a failure posts another
            // attempt 3000 ms later, and each further failure posts one more.
            String productJson = buildPurchaseJson(purchase);

            if (CommonFunction.getInstance().getStorePurchaseCallback()) {
                CommonFunction.onStorePurchased(productJson);
                }
        } else {
            // Failed, retry acknowledge

            mainHandler.postDelayed(() -> retryAcknowledge(purchase), 3000);
        }
    }

    /**
     * Same order as onAcknowledgeResult: removal first so retryConsume is not blocked, then
     * onStorePurchased on a zero b() or a new attempt 3000 ms later.
     */
    private void onConsumeResult(
        Purchase purchase,
        BillingResult consumeResult, String purchaseToken) {
        // Remove from consuming set
        consumingPurchases.remove(purchase);

        // Check for success
        if (consumeResult.b() ==
            0) {
            String productJson = buildPurchaseJson(purchase);

            if (CommonFunction.getInstance().getStorePurchaseCallback()) {
                CommonFunction.onStorePurchased(productJson);
            }
        } else {
            // Failed, retry consume

            mainHandler.postDelayed(() -> retryConsume(purchase), 3000);
        }
    }

    /**
     * Goes through acknowledgePurchase so the in-flight check still applies.
     */
    private void retryAcknowledge(Purchase purchase) {
        // Retry the acknowledge
        acknowledgePurchase(purchase);
    }

    private void retryConsume(Purchase purchase) {
        // Retry the consume
        consumePurchase(purchase);
    }

    /**
     * Adds one ProductInfo per id in purchase.c() that has both loaded details and a config entry;
     * others are skipped, so before the catalog arrives the result is "[]". A serialization error
     * is printed and yields an empty string.
     */
    private String buildPurchaseJson(Purchase purchase) {
        List<ProductInfo> purchaseData = new ArrayList<>();

        List<String> purchaseProducts = purchase.c();

        for (String product : purchaseProducts) {
            ProductInfo productInfo = new ProductInfo();

            // The local variable shadows the field, hence this.productDetails for the map lookup.
            ProductDetails productDetails = this.productDetails.get(product);

            if (productDetails == null) {
                continue;
            }

            // Default to consumable
            ProductType productType = ProductType.consumable;

            String productKey = "";

            // Get the product key
            for (Map.Entry<String, ProductDefinition> entry: products.entrySet()) {
                ProductDefinition def = entry.getValue();

                if (product.equals(def.id)) {
                    productKey = entry.getKey();
                    productType = def.type;
                    break;
                }
            }

            // Add to restore list
            if (productKey.isEmpty()) {
                continue;
            }

            productInfo.productKey = productKey;
            productInfo.productId = productDetails.c();
            productInfo.productType = productType.name();

            productInfo.title = productDetails.f();
            productInfo.description = productDetails.a();

            double price = 0;

            if (productType == ProductType.subs) {
                List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.e();

                if (offers != null) {
                    // Price is the first entry under the first offer divided by 1000000, e.g.
                    // 1990000 becomes 1.99; with a null offer list it stays 0.
                    price = (double)offers.get(0).b().a().get(0).a() / 1000000.0;
                }

                // Pattern "0" with English symbols prints no grouping and a '.' separator whatever
                // the device locale, and 340 fraction digits keep any fraction from being rounded
                // off: 1.99 prints "1.99", 5.0 prints "5".
                DecimalFormat formatter =
                    new DecimalFormat("0", DecimalFormatSymbols.getInstance(
                        Locale.ENGLISH));

                formatter.setMaximumFractionDigits(340);

                productInfo.price = formatter.format(price);
                // Currency comes from the same first entry; empty when there are no offers.
                productInfo.currencyCode = offers != null ? offers.get(0).b().a().get(0).b() : "";
            }
            else {
                // One-time products read price and currency from b(), falling back to 0 and an
                // empty string when it is null.
                ProductDetails.OneTimePurchaseOfferDetails details = productDetails.b();
                if(details!=null) {
                    price = (double) details.a() / 1000000.0;
                }

                DecimalFormat formatter =
                    new DecimalFormat("0", DecimalFormatSymbols.getInstance(
                        Locale.ENGLISH));

                formatter.setMaximumFractionDigits(340);

                productInfo.price = formatter.format(price);
                productInfo.currencyCode = details != null ? details.b() : "";
            }

            // Receipt fields copy g(), a() and b(); g() and b() are the two values processPurchase
            // passed to SignatureVerifier.
            productInfo.receiptCipheredPayload = purchase.g();
            productInfo.transactionId = purchase.a();
            productInfo.receipt = purchase.b();

            purchaseData.add(productInfo);
        }

        String purchaseJson = "";
        try {
            Gson g = new Gson();
            purchaseJson = g.toJson(purchaseData);
        }
        catch(Exception e) {
            e.printStackTrace();
            }
        return purchaseJson;
    }

    /**
     * Needs an object with an "id" string; a missing id makes getAsString throw
     * NullPointerException, and a type other than exactly consumable, non_consumable or subs makes
     * valueOf throw IllegalArgumentException, which escapes initialize.
     */
    private static ProductDefinition deserializeProductDefinition(
            JsonElement json,
            Type type,
            JsonDeserializationContext context)
            throws JsonParseException {
        // Get the product definition object
        JsonObject jsonObject = json.getAsJsonObject();

        // Create object instance
        ProductDefinition def = new ProductDefinition();

        // Parse product ID
        JsonElement productIdNode = jsonObject.get("id");
        def.id = productIdNode.getAsString();

        // Parse product type
        JsonElement productTypeNode = jsonObject.get("type");
        if(productTypeNode == null) {
            // If no product type default to consumable
            def.type = ProductType.consumable;
        }
        else {
            def.type = ProductType.valueOf(productTypeNode.getAsString());
        }

        return def;
    }

    //
    // Calling Java functions from Google Play
    //

    // Billing setup finished
    @Override
    public void a(@NonNull BillingResult billingResult) {
        // A zero b() marks billing ready and refreshes the catalog, so each successful
        // reconnection reports products again; anything else clears the flag and schedules
        // connectBillingClient after the current delay.
        if (billingResult.b() == 0) {
            // Billing is ready
            billingReady = true;

            // Query all product prices
            queryProductDetails();
        } else {
            billingReady = false;

            // Attempt to reconnect after retry delay
            scheduleReconnect();
        }
    }

    /**
     * Clears readiness and reconnects with the same growing delay as a nonzero result in a.
     */
    @Override
    public void onBillingServiceDisconnected() {
        billingReady = false;

        // Attempt to reconnect after retry delay
        scheduleReconnect();
    }

    /**
     * On a zero code with a list, each purchase goes through processPurchase and
     * onStorePurchaseCompleted fires at once; onStorePurchased follows from the consume or
     * acknowledge result. Code 1 reports canceled; any other code, or a zero code with a null
     * list, reports failed as code, space, debug message, e.g. "0 msg".
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, List<Purchase> purchases) {
        int responseCode = result.b();
        String debugMessage = result.a();
    String productJson = "productJson";
    if (result.b() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                processPurchase(purchase);
            }
        if (CommonFunction.getInstance().getStorePurchaseCallback())
            CommonFunction.onStorePurchaseCompleted();
        } else if (result.b() == 1) {
        if (CommonFunction.getInstance().getStorePurchaseCallback()) {
            CommonFunction.onStorePurchaseCanceled(productJson);
        }
        } else {
        if (CommonFunction.getInstance().getStorePurchaseCallback()) {
        CommonFunction.onStorePurchaseFailed(productJson, responseCode + " " + debugMessage);
        }
        }
    }


    // Product details response
    @Override
    public void b(@NonNull BillingResult billingResult,
                  @NonNull List<ProductDetails> productDetailsList) {
        // pendingQueries is decremented only on a zero b(); a nonzero response reports
        // onStoreProductsRefreshFailed without decrementing, so onStoreProductsRefreshed does not
        // fire for that round.
        int responseCode = billingResult.b();
        String debugMessage = billingResult.a();

        if (billingResult.b() == 0) {
            // Track number of queries
            --pendingQueries;

            // Merge all product details
            for (ProductDetails details : productDetailsList) {
                // Add to map
                productDetails.put(details.c(), details);
            }

            // Wait for all queries to return, then build callback json
            if (pendingQueries == 0) {
                // Built from the whole merged map, so the callback lists products from both
                // responses; details whose c() matches no config id are skipped.
                List<ProductInfo> productData = new ArrayList<>();

                // Build callback json
                for (ProductDetails details : productDetails.values()) {
                    ProductInfo productInfo = new ProductInfo();

                    // Default to consumable
                    ProductType productType= ProductType.consumable;

                    String productKey = "";

                    // Get product key and type from id
                    for (Map.Entry<String, ProductDefinition> entry : products.entrySet()) {
                        ProductDefinition def = entry.getValue();

                        if (details.c().equals(def.id)) {
                            productKey = entry.getKey();
                            productType = def.type;
                            break;
                        }
                    }

                    // Add to callback data
                    if (productKey.isEmpty()) {
                        continue;
                    }

                    productInfo.productKey = productKey;
                    productInfo.productId = details.c();
                    productInfo.productType = productType.name();

                    productInfo.title = details.f();
                    productInfo.description = details.a();

                    double price = 0;

                    if (productType == ProductType.subs) {
                        List<ProductDetails.SubscriptionOfferDetails> offers = details.e();

                        if (offers != null) {
                            // Same derivation as buildPurchaseJson: the first offer's first entry
                            // divided by 1000000.
                            price = (double)offers.get(0).b().a().get(0).a() / 1000000.0;
                        }

                        DecimalFormat formatter =
                            new DecimalFormat("0", DecimalFormatSymbols.getInstance(
                                Locale.ENGLISH));

                        formatter.setMaximumFractionDigits(340);

                        productInfo.price = formatter.format(price);
                        productInfo.currencyCode = offers !=null ?offers.get(0).b().a().get(0).b():"";
                    }
                    else {
                        ProductDetails.OneTimePurchaseOfferDetails priceDetails = details.b();

                        if (priceDetails != null) {
                            price = (double)priceDetails.a() / 1000000.0;
                        }

                        DecimalFormat formatter =
                            new DecimalFormat("0", DecimalFormatSymbols.getInstance(
                                Locale.ENGLISH));

                        formatter.setMaximumFractionDigits(340);

                        productInfo.price = formatter.format(price);
                        productInfo.currencyCode = priceDetails != null ? priceDetails.b() : "";
                    }

                    // Product listings carry no purchase data
                    productInfo.receiptCipheredPayload = "";
                    productInfo.transactionId = "";
                    productInfo.receipt = "";

                    // Add to list
                    productData.add(productInfo);
                }

                // A serialization error is printed and an empty string is reported instead.
                String productJson = "";

                // Build json
                try {
                    Gson g = new Gson();
                    productJson = g.toJson(productData);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                // Notify that product details were returned
                if (CommonFunction.getInstance().getStorePurchaseCallback()) {
                    CommonFunction.onStoreProductsRefreshed(productJson);
                    }

            }
        } else {
            // No products will be purchasable
            if (CommonFunction.getInstance().getStorePurchaseCallback()) {
                CommonFunction.onStoreProductsRefreshFailed(responseCode + " " + debugMessage);
                }
        }
    }
}
