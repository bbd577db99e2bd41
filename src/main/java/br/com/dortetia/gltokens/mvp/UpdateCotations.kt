/*
 * Copies the presenter's exchange rates into App().cotation, one field at a time.
 */
package br.com.dortetia.gltokens.mvp

import br.com.dortetia.gltokens.app.App

fun updateCotations(presenter: Presenter) {
    App().cotation.oneUSDInBRL = presenter.cotation.oneUSDInBRL
    App().cotation.oneBNBInUSD = presenter.cotation.oneBNBInUSD
    // Falls back to the DexGuru price when no positive price was retrieved
    App().cotation.oneCOINInBNB = if (presenter.cotation.oneCOINInBNB > 0.0)
                                        presenter.cotation.oneCOINInBNB
                                  else
                                        presenter.cotation.oneCOINInBNBAtDexGuru
    // The BSC price is copied as is, with no fallback.
    App().cotation.oneCOINInBNBAtBSC = presenter.cotation.oneCOINInBNBAtBSC
}
