/*
 * Screen fetches build an HttpRequest and hand it to run, which wraps it in a Request holding the
 * callback, the deserializer, a RequestTask worker and, for cacheable reads, an ApiCache keyed by
 * the URL. Catalogue reads (countries, currencies, products, variants, build info, ship price)
 * pass cacheable true, while user info, price estimates and orders do not. The prefetch methods
 * skip Request and use load, which reads and fills the same ApiCache entries on the calling
 * thread. Because both paths use the same request builders and deserializers, a prefetched body
 * sits under the same key a later screen fetch uses.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import print.io.ActivitySideMenu;
import print.io.PIO;
import print.io.beans.productvariants.Order;
import print.io.beans.response.CountriesResponse;
import print.io.beans.response.CurrenciesResponse;
import print.io.beans.response.OrderResponse;
import print.io.beans.response.PriceEstimateResponse;
import print.io.beans.response.ProductBuildInfoResponse;
import print.io.beans.response.ProductVariantsResponse;
import print.io.beans.response.ProductsResponse;
import print.io.beans.response.ShipPriceEstimateResponse;
import print.io.beans.response.UserInfoResponse;

/**
 * The fetches the screens make. Each builds one request against the configured API base URL.
 * With a DataLoadTask the request joins its batch (and runs at once if the task already
 * executes); without one it runs at once with the activity's progress. Callbacks run on the UI
 * thread: onSuccess with the response, onFinished when the fetch fails. Reads of catalogue data
 * are kept in the ApiCache for CACHE_TTL, keyed by the full address (region included).
 */
public final class DataFetcher {
    /**
     * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
     */
    private static final long CACHE_TTL = 10 * 60 * 1000L;

    /**
     * Shared by fetchProducts and prefetchProducts, so both paths parse products the same way and
     * both trigger the ProductStore refresh below.
     */
    private static final ResponseDeserializer<ProductsResponse> PRODUCTS = new ResponseDeserializer<ProductsResponse>() {
        @Override
        public ProductsResponse deserialize(String body) throws Exception {
            ProductsResponse response = new ProductsResponse(new JSONObject(body));
            // Every products answer also refreshes the products known to screens that get only an id.
            ProductStore.setProducts(response.getProducts());
            return response;
        }
    };
    /**
     * Shared by fetchProductVariants and prefetchBuildInfo.
     */
    private static final ResponseDeserializer<ProductVariantsResponse> VARIANTS = new ResponseDeserializer<ProductVariantsResponse>() {
        @Override
        public ProductVariantsResponse deserialize(String body) throws Exception {
            return new ProductVariantsResponse(new JSONObject(body));
        }
    };
    private static final ResponseDeserializer<ProductBuildInfoResponse> BUILD_INFO = new ResponseDeserializer<ProductBuildInfoResponse>() {
        @Override
        public ProductBuildInfoResponse deserialize(String body) throws Exception {
            return new ProductBuildInfoResponse(new JSONObject(body));
        }
    };

    /**
     * Static helpers only, so no instances.
     */
    private DataFetcher() {
    }

    public static void fetchUserInfo(DataLoadTask task, ActivitySideMenu activity, ApiCallback<UserInfoResponse> callback) {
        // User info is never cached, and because nullOnFailure is false a failure reaches only
        // onFinished.
        run(task, activity, callback, HttpRequest.get(base(activity) + "userinfo"), false, false,
                new ResponseDeserializer<UserInfoResponse>() {
                    @Override
                    public UserInfoResponse deserialize(String body) throws Exception {
                        return new UserInfoResponse(new JSONObject(body));
                    }
                });
    }

    public static void fetchCountries(DataLoadTask task, ActivitySideMenu activity, ApiCallback<CountriesResponse> callback) {
        run(task, activity, callback, HttpRequest.get(base(activity) + "countries"), true, false,
                new ResponseDeserializer<CountriesResponse>() {
                    @Override
                    public CountriesResponse deserialize(String body) throws Exception {
                        return new CountriesResponse(new JSONObject(body));
                    }
                });
    }

    public static void fetchCurrencies(DataLoadTask task, ActivitySideMenu activity, ApiCallback<CurrenciesResponse> callback) {
        run(task, activity, callback, HttpRequest.get(base(activity) + "currencies"), true, false,
                new ResponseDeserializer<CurrenciesResponse>() {
                    @Override
                    public CurrenciesResponse deserialize(String body) throws Exception {
                        return new CurrenciesResponse(new JSONObject(body));
                    }
                });
    }

    public static void fetchProducts(DataLoadTask task, ActivitySideMenu activity, ApiCallback<ProductsResponse> callback) {
        // Uses the same builder as prefetchProducts, so both paths share one URL and therefore one
        // cache entry.
        run(task, activity, callback, productsRequest(activity), true, false, PRODUCTS);
    }

    public static void fetchProducts(ActivitySideMenu activity, ApiCallback<ProductsResponse> callback) {
        // A null task sends run down its request.execute branch, so the fetch starts at once.
        fetchProducts(null, activity, callback);
    }

    public static void fetchProductVariants(int productId, DataLoadTask task, ActivitySideMenu activity, ApiCallback<ProductVariantsResponse> callback) {
        run(task, activity, callback, variantsRequest(productId, activity), true, false, VARIANTS);
    }

    public static void fetchProductBuildInfo(String sku, DataLoadTask task, ActivitySideMenu activity, ApiCallback<ProductBuildInfoResponse> callback) {
        run(task, activity, callback, buildInfoRequest(sku, activity), true, false, BUILD_INFO);
    }

    /** A failed estimate reaches onSuccess as null, so a reload does not keep the last one. */
    public static void fetchShipPrice(int productId, DataLoadTask task, ActivitySideMenu activity, ApiCallback<ShipPriceEstimateResponse> callback) {
        // The product id, country code and currency code are all in the URL, so each combination
        // gets its own cache entry.
        run(task, activity, callback, HttpRequest.get(base(activity) + "shipprice", "productId", String.valueOf(productId),
                        "countryCode", countryCode(activity), "currencyCode", currencyCode(activity)), true, true,
                new ResponseDeserializer<ShipPriceEstimateResponse>() {
                    @Override
                    public ShipPriceEstimateResponse deserialize(String body) throws Exception {
                        return new ShipPriceEstimateResponse(new JSONObject(body));
                    }
                });
    }

    /** Runs at once; a failed estimate reaches onSuccess as null (then onFinished). */
    public static void fetchPriceEstimate(Order order, ActivitySideMenu activity, ApiCallback<PriceEstimateResponse> callback) {
        // Not cached: the cache key is only the URL, and that URL is the same for every order, so
        // a cached body would answer for the wrong order.
        run(null, activity, callback, HttpRequest.post(base(activity) + "priceestimate", order.toJson().toString()), false, true,
                new ResponseDeserializer<PriceEstimateResponse>() {
                    @Override
                    public PriceEstimateResponse deserialize(String body) throws Exception {
                        return new PriceEstimateResponse(new JSONObject(body));
                    }
                });
    }

    /** Runs at once; the API answers a refused order with Success false and its errors. */
    public static void submitOrder(Order order, ActivitySideMenu activity, ApiCallback<OrderResponse> callback) {
        // Here nullOnFailure is false, so a failed submission reaches only onFinished.
        run(null, activity, callback, HttpRequest.post(base(activity) + "orders", order.toJson().toString()), false, false,
                new ResponseDeserializer<OrderResponse>() {
                    @Override
                    public OrderResponse deserialize(String body) throws Exception {
                        return new OrderResponse(new JSONObject(body));
                    }
                });
    }

    /** Sends the email on a background thread; the answer is not used. */
    public static void registerInterest(int productId, String email) {
        JSONObject json = new JSONObject();
        try {
            // If the JSON cannot be built, the interest is dropped without a request.
            json.put("ProductId", productId).put("Email", email);
        } catch (JSONException e) {
            return;
        }
        // No activity is passed in, so the base URL comes from PIO.getConfig() rather than the
        // restored config.
        final HttpRequest request = HttpRequest.post(PIO.getConfig().getApiBaseUrl() + "registerinterest", json.toString());
        // The request is final so the runnable can capture it, and the result of execute is
        // discarded.
        ViewUtils.startThread(new Runnable() {
            @Override
            public void run() {
                request.execute();
            }
        });
    }

    public static void clearCache() {
        // Drops every cached body, both those stored through run and those stored by load.
        ApiCache.clearAll();
    }

    /**
     * For background runnables: puts the product list into the ApiCache when it holds no valid
     * entry. Runs on the calling thread, with no progress and no callbacks.
     */
    static void prefetchProducts(ActivitySideMenu activity) {
        // The return value is discarded; only the cache fill and the ProductStore update in
        // PRODUCTS matter.
        load(productsRequest(activity), PRODUCTS);
    }

    /** Same, for the build info of the product's first variant (read through the cache). */
    static void prefetchBuildInfo(int productId, ActivitySideMenu activity) {
        // The variants are read from the cache or fetched and cached too. If the load fails or the
        // product has no variants, no build info is fetched.
        ProductVariantsResponse variants = load(variantsRequest(productId, activity), VARIANTS);
        if (variants != null && !ViewUtils.isCollectionEmpty(variants.getProductVariants())) {
            load(buildInfoRequest(variants.getProductVariants().get(0).getSku(), activity), BUILD_INFO);
        }
    }

    /**
     * Returns the parsed response or null and never throws, because every exception, including a
     * failed parse, ends in the catch.
     */
    private static <R> R load(HttpRequest request, ResponseDeserializer<R> deserializer) {
        ApiCache cache = new ApiCache(request.getUrl(), CACHE_TTL);
        try {
            String body = cache.get();
            // A non-null body means a cached entry was found, so the network is not touched.
            if (body != null) {
                return deserializer.deserialize(body);
            }
            HttpRequest.Result result = request.execute();
            // No connection, a server that is down or an unsuccessful answer each return null and
            // leave the cache as it was.
            if (!result.connected || result.serverDown || !result.successful) {
                return null;
            }
            R response = deserializer.deserialize(result.body);
            // The body is stored only after it parsed into a response, so a body that fails to
            // parse throws first and never reaches the cache.
            if (response != null) {
                cache.put(result.body);
            }
            return response;
        } catch (Exception e) {
            return null;
        }
    }

    private static HttpRequest productsRequest(ActivitySideMenu activity) {
        // A change of country or currency gives a different URL and so a separate cache entry.
        return HttpRequest.get(base(activity) + "products",
                "countryCode", countryCode(activity), "currencyCode", currencyCode(activity));
    }

    private static HttpRequest variantsRequest(int productId, ActivitySideMenu activity) {
        return HttpRequest.get(base(activity) + "productvariants", "productId", String.valueOf(productId),
                "countryCode", countryCode(activity), "currencyCode", currencyCode(activity));
    }

    private static HttpRequest buildInfoRequest(String sku, ActivitySideMenu activity) {
        // Build info depends only on the sku, so its cache entry is shared by every region.
        return HttpRequest.get(base(activity) + "productbuildinfo", "sku", sku);
    }

    private static String base(ActivitySideMenu activity) {
        // Read on each call, so every request uses the activity's current restored config.
        return PIO.getRestoredPIOConfig(activity).getApiBaseUrl();
    }

    private static String countryCode(ActivitySideMenu activity) {
        // Null when the activity has no country selected; currencyCode follows the same rule for
        // currency.
        return activity.getCountry() != null ? activity.getCountry().getCode() : null;
    }

    private static String currencyCode(ActivitySideMenu activity) {
        return activity.getCurrency() != null ? activity.getCurrency().getCode() : null;
    }

    private static <R> void run(DataLoadTask task, ActivitySideMenu activity, ApiCallback<R> callback, HttpRequest http,
                                boolean cacheable, boolean nullOnFailure, ResponseDeserializer<R> deserializer) {
        // A new Request is built for each fetch, carrying its own callback and failure rule.
        Request<R> request = new Request<R>(callback, nullOnFailure);
        request.setActivity(activity);
        request.setDeserializer(deserializer);
        // Only cacheable fetches get an ApiCache, and its key is the same URL that load uses.
        if (cacheable) {
            request.setApiCache(new ApiCache(http.getUrl(), CACHE_TTL));
        }
        request.setTag(http.getUrl());
        // The worker pairs the request with its HTTP call, while Request itself only turns
        // outcomes into callbacks.
        request.setWorker(new RequestTask(request, http));
        // With a task, the batch decides when the request runs: it waits for execute, or starts at
        // once if the batch has already started.
        if (task != null) {
            task.addRequest(request);
        } else {
            request.execute();
        }
    }

    /**
     * Maps each outcome onto ApiCallback: a non-null result goes to onSuccess, and anything else
     * goes through onFailure.
     */
    private static class Request<R> extends RetryableRequest<R> {
        private final ApiCallback<R> callback;
        private final boolean nullOnFailure;

        Request(ApiCallback<R> callback, boolean nullOnFailure) {
            this.callback = callback;
            this.nullOnFailure = nullOnFailure;
        }

        @Override
        public void onResult(R result) {
            // A cached body that could not be read arrives as null: that is a failure too.
            if (result != null) {
                callback.onSuccess(result);
            } else {
                onFailure();
            }
        }

        @Override
        public void onFailure() {
            // With nullOnFailure set, onSuccess(null) comes first so the screen drops its old
            // value. onFinished follows in both cases.
            if (nullOnFailure) {
                callback.onSuccess(null);
            }
            callback.onFinished();
        }

        /**
         * A network error takes the same path as any other failure, so callers handle a single
         * failure case.
         */
        @Override
        public void onNetworkError() {
            onFailure();
        }
    }
}
