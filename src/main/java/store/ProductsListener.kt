package store

import app.billing2.ProductModel

// Told the outcome of a product-details query (EventHandler's product-query kind).
interface ProductsListener {
    fun onProductsLoaded(products: List<ProductModel>)

    fun onQueryFailed(message: String, retry: Boolean)
}
