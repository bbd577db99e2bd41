package br.com.dortetia.gltokens.models

/* synthetic */ class `Coins$$ExternalSyntheticBackport0` {
}
