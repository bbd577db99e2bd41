package br.com.dortetia.gltokens.models

/* synthetic */ class `CacheBase$$ExternalSyntheticBackport0` {
}
