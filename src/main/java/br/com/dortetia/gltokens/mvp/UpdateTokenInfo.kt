/*
 * Copies the token figures from the presenter into App().token and derives the current supply.
 */
package br.com.dortetia.gltokens.mvp

import br.com.dortetia.gltokens.app.App

fun updateTokenInfo(presenter: Presenter) {
    App().token.totalSupply = presenter.token.totalSupply
    // The stored dead supply includes blocked supply, so dead 100 plus blocked 20 gives 120.
    App().token.deadSupply = presenter.token.deadSupply + presenter.token.blockedSupply
    App().token.blockedSupply = presenter.token.blockedSupply
    // Uses the presenter's values, so 1000 - 100 - 20 = 880.
    App().token.currentSupply = presenter.token.totalSupply - presenter.token.deadSupply - presenter.token.blockedSupply
    App().token.holders = presenter.token.holders
}
