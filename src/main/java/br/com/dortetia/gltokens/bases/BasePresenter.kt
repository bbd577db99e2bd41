/*
 * Base presenter that is a coroutine scope on the main dispatcher, holding a nullable activity
 * reference that attachActivity sets and detachView clears.
 */
package br.com.dortetia.gltokens.bases

import br.com.dortetia.gltokens.app.App
import br.com.dortetia.gltokens.app.Application
import br.com.dortetia.gltokens.models.MSResult
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

open class BasePresenter : CoroutineScope {

    var activity: BaseViewActivity? = null
    private val job: CompletableJob = Job()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    var app: Application = App()
    var result: MSResult = MSResult()

    fun attachActivity(view: BaseViewActivity) {
        this.activity = view
    }

    fun detachView() {
        this.activity = null
        // Cancelling the job cancels every coroutine launched in this scope, and the job is never
        // recreated, so coroutines launched after detaching start already cancelled.
        job.cancel()
    }

}
