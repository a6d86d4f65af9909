// The page a failure is shown on: the Actions keep its message in the session and answer an Ajax
// request with {"AjaxRequestThrowsError":"True"}, which lcmPost follows to this page.
var lcmErrorPage = document.currentScript.src.replace(/[^\/]*$/, 'errorPage.jsp');

// Some actions answer with JSON instead of a page. lcmPost sends the form to action (else to the
// form's action), reads the answer and goes to the page the form names for it: data-<answer in
// lower case>, else data-next, else the same page. The answer is the "forward", "Forward" or
// "LoginStatus" value of the (first) object, or "password" followed by its "Password" value (and by
// "override" when its "isLCMOverrideJob" is "true": the archive held overrides).
// A message the answer carries (the version management actions' "vmsErrorPage" and
// "TestVmsMessage" among them) is shown first.
function lcmPost(form, action) {
	var request = new XMLHttpRequest();
	request.open('POST', action || form.action);
	request.onload = function () {
		var answer = {};
		try {
			answer = JSON.parse(request.responseText);
		} catch (e) {
			// Not JSON: a page (the error page, for one), which is shown as it is.
			if (request.responseText) {
				document.open();
				document.write(request.responseText);
				document.close();
				return;
			}
		}
		if (answer instanceof Array) { answer = answer[0] || {}; }
		var key = answer.forward || answer.Forward || answer.LoginStatus
			|| (answer.Password ? 'password' + answer.Password + (answer.isLCMOverrideJob == 'true' ? 'override' : '') : '');
		if (answer.AjaxRequestThrowsError) {
			location.href = lcmErrorPage;
			return;
		}
		var message = answer.LoginErrorMsg || answer.cmsErrorMessage || answer.ErrorMessage
			|| answer.vmsErrorPage || answer.TestVmsMessage;
		if (message) { alert(message); }
		location.href = form.getAttribute('data-' + key.toLowerCase()) || form.getAttribute('data-next') || location.href;
	};
	if (form.enctype == 'multipart/form-data') {
		// A file field with no file chosen is not sent: the action sees no upload (nofileselected).
		var data = new FormData(form);
		for (var i = 0; i < form.elements.length; i++) {
			if (form.elements[i].type == 'file' && !form.elements[i].value) { data['delete'](form.elements[i].name); }
		}
		request.send(data);
	} else {
		request.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
		request.send(new URLSearchParams(new FormData(form)).toString());
	}
	return false;
}

// Several actions take one comma-separated list: before the form is sent, the values of its
// checked boxes named box go into its field named field, and those of the unchecked ones into
// the field named unchecked when that is given.
function lcmJoin(form, box, field, unchecked) {
	var values = [], others = [];
	for (var i = 0; i < form.elements.length; i++) {
		var element = form.elements[i];
		if (element.name == box) { (element.checked ? values : others).push(element.value); }
	}
	form.elements[field].value = values.join(',');
	if (unchecked) { form.elements[unchecked].value = others.join(','); }
	return true;
}

// The tree of the job's objects by kind and folder, as /getResourceKinds answers it (JSON, query
// the parameters of the nodes asked for) in list: each node links to /displayResources with its
// kind and folder, and a node that is no leaf lists its own nodes below it.
function lcmKinds(list, ctx, query) {
	var request = new XMLHttpRequest();
	request.open('GET', ctx + '/getResourceKinds.do?' + query);
	request.onload = function () {
		JSON.parse(request.responseText).forEach(function (node) {
			var item = document.createElement('li'), link = document.createElement('a');
			link.href = ctx + '/displayResources.do?' + new URLSearchParams({isRoot: '', parentId: node.id,
				kindOfNode: node.kindOfNode || node.kind, kind: node.kind}).toString();
			link.textContent = node.kind;
			item.appendChild(link);
			list.appendChild(item);
			if (!node.isLeafNode) {
				var children = document.createElement('ul');
				item.appendChild(children);
				lcmKinds(children, ctx, new URLSearchParams({kind: node.kind, parentId: node.id}).toString());
			}
		});
	};
	request.send();
}
